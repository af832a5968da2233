/*
 * Feeds the home page's recommended-article carousel. instantiateItem inflates one page per item,
 * fills in the picture, title and author, adds the page to the container and returns the view
 * itself as the page key. That is why isViewFromObject compares identity and destroyItem removes
 * that same view. A tap opens WebCommonActivity with an article URL chosen by the item's type.
 */
package com.fenridex.gjmz.business.main.newhome;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.HomeTopData;
import com.fenridex.gjmz.business.webview.WebCommonActivity;
import com.fenridex.gjmz.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页推荐文章轮播适配器
 */
public class TopBannerAdapter extends PagerAdapter {
    private List<HomeTopData.HomeTopShjItem> items = new ArrayList<>();
    private Context context;

    public TopBannerAdapter(Context context, List<HomeTopData.HomeTopShjItem> items) {
        // The caller's list is kept as given, not copied. After changing it, call
        // notifyDataSetChanged so the pager picks up the new count.
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated with attachToRoot false and added explicitly below, so the container holds the
        // page exactly once.
        View view = LayoutInflater.from(context).inflate(R.layout.viewpager_home_shj_tuijian, container, false);
        ImageView iv = (ImageView) view.findViewById(R.id.vp_home_shj_tuijian_iv);
        TextView title = (TextView) view.findViewById(R.id.vp_home_shj_tuijian_tv_title);
        TextView author = (TextView) view.findViewById(R.id.vp_home_shj_tuijian_tv_author);
        //加载图片
        ImageLoader.loadImage(context, items.get(position).getSiftLifeHome_logoUrl(), iv);
        title.setText(items.get(position).getSiftLifeHome_articleTitle());
        author.setText(items.get(position).getSiftLifeHome_articleAuthor());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebCommonActivity.class);
                // Type 1 opens the article2 page with only the url. Any other type opens article1
                // and also passes the like count, title and id. The item is looked up at tap time
                // using the captured position.
                if (items.get(position).getSiftLifeHome_lifeHomeInfoType() == 1) {
                    intent.putExtra("url", "http://www.shop.example/mall/article2.html?id=" + items.get(position).getSiftLifeHome_id());
                } else {
                    intent.putExtra("url", "http://www.shop.example/mall/article1.html?id=" + items.get(position).getSiftLifeHome_id());
                    intent.putExtra("shj_zan", items.get(position).getSiftLifeHome_supportCount());
                    intent.putExtra("shj_title", items.get(position).getSiftLifeHome_articleTitle());
                    intent.putExtra("shj_id", items.get(position).getSiftLifeHome_id());
                }
                context.startActivity(intent);
            }
        });
        container.addView(view);
        return view;
    }
}
