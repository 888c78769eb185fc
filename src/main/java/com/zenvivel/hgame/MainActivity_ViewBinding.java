/*
 * ButterKnife binding that fills MainActivity's four view fields from the layout by id and clears
 * them again on unbind. The one-argument constructor searches the window's decor view, so it only
 * works after setContentView. Utils.findRequiredViewAsType throws if a view is missing or of the
 * wrong type.
 */
package com.zenvivel.hgame;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @android.support.annotation.UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @android.support.annotation.UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;
        target.mImageScreenView = Utils.findRequiredViewAsType(source, R.id.welcome_screen_image, "field 'mImageScreenView'", ImageView.class);
        target.mProgressInfoView = Utils.findRequiredViewAsType(source, R.id.progress_info_view, "field 'mProgressInfoView'", RelativeLayout.class);
        target.mProgressInfoTitle = Utils.findRequiredViewAsType(source, R.id.info_text_title, "field 'mProgressInfoTitle'", TextView.class);
        target.mProgressInfoMessage = Utils.findRequiredViewAsType(source, R.id.info_text_message, "field 'mProgressInfoMessage'", TextView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws because the first one nulls target; the fields are cleared to
        // drop the view references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mImageScreenView = null;
        target.mProgressInfoView = null;
        target.mProgressInfoTitle = null;
        target.mProgressInfoMessage = null;
    }
}
