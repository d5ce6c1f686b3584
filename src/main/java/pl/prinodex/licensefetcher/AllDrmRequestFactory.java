/*
 * Implements DrmRequestFactory by choosing the request type from the number and runtime types of
 * the varargs it receives. createDrmRequest builds a pseudo request from one DrmData, or a
 * Widevine request from a UUID and key-request bytes. createRequestParams chooses an RPC or HTTP
 * parameter builder from the argument count (ten, eleven or twelve). Unrecognised shapes return
 * null. Within a recognised count, the casts assume the types for each position.
 */
package pl.prinodex.licensefetcher;

import java.util.UUID;

import pl.prinodex.dashplayer.WidevineDrmRequest;
import pl.prinodex.flexidata.drmcallbacks.DrmRequest;
import pl.prinodex.flexidata.sources.DrmData;
import pl.prinodex.flexiplayercore.player.players.PseudoDrmRequest;
import pl.prinodex.gmapi.DrmRequestFactory;
import pl.prinodex.gmapi.httprequests.HttpRequestUtils;
import pl.prinodex.gmapi.utils.RequestParams;
import pl.prinodex.gmapi.utils.RpcUtils;

public class AllDrmRequestFactory implements DrmRequestFactory {
    @Override
    public DrmRequest createDrmRequest(Object... args) {

        // Stays null for every shape not matched below, so callers must check the result.
        DrmRequest drmRequest = null;

        if ((args != null) && (args.length == 1)) {

            // A single argument that is null or is not a DrmData falls through, and the method
            // returns null.
            if (args[0] instanceof DrmData) {
                DrmData drmData = (DrmData) args[0];
                drmRequest = new PseudoDrmRequest(drmData);
            } 
        }
        else if ((args != null) && (args.length == 2)) {
        	
        	// Two nulls are accepted and produce an empty Widevine request. One null paired with
        	// one value matches neither branch, and the method returns null.
        	if (args[0] == null && args[1] == null) {
        		 drmRequest = new WidevineDrmRequest(null, null);
        	} else if (args[0] instanceof UUID && args[1] instanceof byte[]) {
        		UUID uuid = (UUID) args[0];
                byte[] keyRequest = (byte[])args[1];
                drmRequest = new WidevineDrmRequest(uuid, keyRequest);
        	}	                  
        }

        return drmRequest;
    }

    @Override
    public RequestParams createRequestParams(Object... args) {

        RequestParams requestParams = null;

        // The count alone selects the builder. A value of the wrong type at any position throws
        // ClassCastException, and a null in an Integer position throws NullPointerException when
        // it is unboxed to int.
        if ((args != null) && (args.length == 10)) {
            requestParams = RpcUtils.createPseudoLicenseParams(
                    (String)args[0],    //  Asset ID
                    (Integer) args[1], //  CPID
                    (String)args[2],    //  session id
                    (String)args[3],    //  session key
                    (Integer)args[4],   //  session key expiration time
                    (String)args[5],    //  uuid_session_key
                    (String)args[6],    //  service URL
                    (String)args[7],    //  quality
                    (String)args[8],    //  login
                    (Integer)args[9]   //  download
            );
        }
        else if ((args != null) && (args.length == 11)) {
            // Eleven arguments go to the HTTP builder, whose layout differs from the RPC one:
            // position 1 is a String and position 2 an Integer.
            requestParams = HttpRequestUtils.createPseudoLicenseParams(
                    (String)args[0],
                    (String)args[1],
                    (Integer) args[2],
                    (String)args[3],
                    (Integer)args[4],
                    (String)args[5],
                    (String)args[6],
                    (Integer)args[7],
                    (String)args[8],
                    (String)args[9],
                    (String) args[10]
            );
        }
        else if ((args != null) && (args.length == 12)) { // RPC or HTTP
            // Position 3 decides the protocol. A String there is the RPC session key, while the
            // HTTP layout carries an Integer in that position, so a null session key takes the
            // HTTP branch.
            if (args[3] != null && args[3] instanceof String) { //  RPC
                requestParams =  RpcUtils.createWidevineLicenseParams(
                        (String)args[0],    //  Asset id
                        (Integer)args[1],   //  CPID
                        (String)args[2],    //  session id
                        (String)args[3],    //  session key
                        (Integer)args[4],   //  session key expiration time
                        (String)args[5],    //  uuid_session_key
                        (String)args[6],    //  service URL
                        (String)args[7],    //  key ID
                        (String)args[8],    //  source ID
                        (Integer)args[9],   //  download
                        (String)args[10],    //  quality
                        (String)args[11]     //  login
                );
            } else { // HTTP
                // In this layout positions 1, 3, 5 and 8 are Integers and position 10 is a byte
                // array.
                requestParams = HttpRequestUtils.createWidevineLicenseParams(
                        (String)args[0],
                        (Integer)args[1],
                        (String)args[2],
                        (Integer)args[3],
                        (String)args[4],
                        (Integer)args[5],
                        (String)args[6],
                        (String)args[7],
                        (Integer)args[8],
                        (String)args[9],
                        (byte[])args[10],
                        (String)args[11]
                );
            }
        }

        return requestParams;
    }
}
