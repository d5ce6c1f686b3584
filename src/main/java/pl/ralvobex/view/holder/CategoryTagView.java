/*
 * Binds one Category to a tag row made of a name label and a favourite checkbox. Tapping the box
 * copies its checked state into the Category and posts an ADD_TAG UpdateFavCategoryEvent on the
 * default EventBus.
 */
package pl.ralvobex.view.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.leo.font.lib.binder.FontBinding;
import com.vn.fa.adapter.multipleviewtype.BinderViewHolder;
import com.vn.fa.adapter.multipleviewtype.FaDataBinder;

import org.greenrobot.eventbus.EventBus;

import pl.ralvobex.data.eventBus.UpdateFavCategoryEvent;
import pl.ralvobex.data.video.Category;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class CategoryTagView extends FaDataBinder<Category> {

    public CategoryTagView(Category data) {
        super(data);
    }

    @Override
    public BinderViewHolder newHolder(View root) {
        return new TagViewHolder(root);
    }

    @Override
    public void bindViewHolder(BinderViewHolder viewHolder, int position) {
        final TagViewHolder tagHolder = (TagViewHolder) viewHolder;
        tagHolder.txtTag.setText(data.getName());
        // Set before the listener is attached; click listeners do not fire on setChecked, so
        // binding itself posts no event.
        tagHolder.checkBox.setChecked(data.isFav());
        // A new listener replaces the old one on each bind, so a recycled row updates the Category
        // it currently shows, not an earlier one.
        tagHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already holds the toggled value by the time onClick runs.
                data.setFav(tagHolder.checkBox.isChecked());
                EventBus.getDefault().post(new UpdateFavCategoryEvent(
                        UpdateFavCategoryEvent.FavCategoryType.ADD_TAG, data));
            }
        });
        FontBinding.bind(viewHolder);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_category_tag;
    }

    public static class TagViewHolder extends BaseHolderView {

        @BindView(R.id.txt_tag_name) public TextView txtTag;
        @BindView(R.id.check_box) public CheckBox checkBox;

        public TagViewHolder(View view) {
            super(view);
        }
    }
}
