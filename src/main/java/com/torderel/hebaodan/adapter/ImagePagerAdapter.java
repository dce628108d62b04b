/*
 * Pager adapter over a fixed list of pre-built ImageViews. Each page is the list's view itself: it
 * is added to the pager when shown and removed when dropped. That same view serves as the page
 * key, which is why isViewFromObject compares identity.
 */
package com.torderel.hebaodan.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    private List<ImageView> images;

    public ImagePagerAdapter(Context context, List<ImageView> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images != null ? images.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View child = images.get(position);
        container.addView(child);
        return child;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removal is needed because a view can have only one parent, so adding it again in
        // instantiateItem would fail while it is still attached.
        container.removeView((View) object);
    }
}
