/*
 * Room entity for table "sign", keyed by the non-null sign string and also holding a description,
 * a preview and an icon number. It has getters but no setters.
 */
package pl.ralvobex.data.local;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "sign")
@SuppressWarnings("unused")
public class Sign {

    @NonNull
    @PrimaryKey
    public String sign;

    /**
     * signDesc and iconNumber map to snake_case columns, while preview uses its field name as its
     * column name.
     */
    @ColumnInfo(name = "sign_desc")
    public String signDesc;

    public String preview;

    @ColumnInfo(name = "icon_number")
    public int iconNumber;

    public Sign(String sign, String signDesc, String preview, int iconNumber) {
        this.sign = sign;
        this.signDesc = signDesc;
        this.preview = preview;
        this.iconNumber = iconNumber;
    }

    public int getIconNumber() {
        return iconNumber;
    }

    public String getPreview() {
        return preview;
    }

    public String getSign() {
        return sign;
    }

    public String getSignDesc() {
        return signDesc;
    }
}
