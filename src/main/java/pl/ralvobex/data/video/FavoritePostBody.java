/*
 * Builds the JSON-RPC body for a favourites request. Its params carry a list of cpid and id pairs
 * plus optional auth data. The ParamPost constructor takes only the media list, so authData stays
 * null unless setAuthData is called before serialization.
 */
package pl.ralvobex.data.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import pl.ralvobex.data.authorization.AuthData;
import pl.ralvobex.data.common.BaseParamPost;
import pl.ralvobex.data.requestbody.DynamicBasePostBody;

public class FavoritePostBody extends DynamicBasePostBody<FavoritePostBody.ParamPost> {
    public FavoritePostBody(final String jsonrpc, final String method, final int id, final ParamPost params) {
        super(jsonrpc, method, id, params);
    }

    /**
     * One entry of mediaIds, serialized as an object with "cpid" and "id". Its id is a String,
     * whereas Category.id is an int.
     */
    public static class FavoriteMediaItem {
        @Expose
        @SerializedName("cpid")
        public int cpid;

        @Expose
        @SerializedName("id")
        public String id;

        public FavoriteMediaItem(int cpid, String id) {
            this.cpid = cpid;
            this.id = id;
        }

    }

    public static class ParamPost extends BaseParamPost {

        @Expose
        @SerializedName("authData")
        public AuthData authData;

        @Expose
        @SerializedName("mediaIds")
        public List<FavoriteMediaItem> mediaIds;

        /**
         * Stores the given list itself, so later changes to that list appear in the serialized
         * request.
         */
        public ParamPost(List<FavoriteMediaItem> mediaIds) {
            this.mediaIds = mediaIds;
        }

        public AuthData getAuthData() {
            return authData;
        }

        public List<FavoriteMediaItem> getMediaIds() {
            return mediaIds;
        }

        public void setAuthData(AuthData authData) {
            this.authData = authData;
        }

        public void setMediaIds(List<FavoriteMediaItem> mediaIds) {
            this.mediaIds = mediaIds;
        }
    }


}
