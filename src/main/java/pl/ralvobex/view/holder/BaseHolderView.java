/*
 * Base holder that binds each subclass's @BindView fields against the row view as soon as it is
 * constructed.
 */
package pl.ralvobex.view.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.vn.fa.adapter.multipleviewtype.BinderViewHolder;

public abstract class BaseHolderView extends BinderViewHolder {

    public BaseHolderView(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
