/*
 * Binds articles to list rows, each showing date, title, main image, category name and colour, and
 * an optional gallery or video marker. setArticleList pairs every article with its Category by id
 * and stores the pairs as ArticleItem entries, which getView reads by position. getView reuses
 * recycled rows through a ViewHolder kept in the view tag. It also keeps that holder in a shared
 * field, which setMarkerView reads, so setMarkerView only affects the row whose getView last ran.
 */
package com.brilevo.tictac.whatsfreshnow.listadapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilevo.tictac.whatsfreshnow.App;
import com.brilevo.tictac.whatsfreshnow.R;
import com.brilevo.tictac.whatsfreshnow.database.models.Article;
import com.brilevo.tictac.whatsfreshnow.database.models.Category;
import com.brilevo.tictac.whatsfreshnow.utils.GeneralUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ArticlesListAdapter extends BaseAdapter {

    /**
     * The pattern gives day, month and four-digit year joined by hyphens, and the one instance is
     * reused for every row.
     */
    private SimpleDateFormat simpleDateFormat;

    private class ViewHolder {
        public TextView date;
        public ImageView image;
        public TextView category;
        public TextView title;
        public LinearLayout headerLL;

        private LinearLayout markerView;
        private TextView markerText;
        private ImageView markerImage;
    }

    /**
     * Holds the holder of the row that getView is binding right now; setMarkerView depends on
     * getView having set it first.
     */
    private ViewHolder holder;

    private List<ArticleItem> articleItemList;
    private LayoutInflater inflater;
    private Context context;

    public ArticlesListAdapter(Context ctx) {
        super();
        context = ctx;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        articleItemList = new ArrayList<>();
    }

    /**
     * Rebuilds the items from scratch. For each article it scans the category list for a matching
     * id, so n articles and m categories cost up to n times m comparisons, and an article with no
     * match gets a null category. A null list leaves the adapter empty, and observers are notified
     * either way so the list redraws.
     */
    public void setArticleList(List<Article> articleList) {
        List<Category> categoryList = App.Instance.getDbManager().getCategoryList();
        articleItemList.clear();
        if(articleList != null) {
            for(Article article : articleList) {
                long categoryId = article.getCategory();
                Category category = null;
                for(Category cat : categoryList) {
                    if(cat.getId() == categoryId) {
                        category = cat;
                        break;
                    }
                }
                articleItemList.add(new ArticleItem(article, category));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return articleItemList.size();
    }

    @Override
    public Object getItem(int i) {
        return articleItemList.get(i);
    }

    public Article getArticle(int i) {
        return articleItemList.get(i).article;
    }

    public Category getCategory(int i) {
        return articleItemList.get(i).category;
    }

    /**
     * Returns the position itself, so ids no longer match the same article once setArticleList
     * changes the order.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View viewRes = convertView;

        if (convertView == null) {

            viewRes = inflater.inflate(R.layout.article_list_item, parent, false);

            holder = new ViewHolder();
            holder.date = (TextView) viewRes.findViewById(R.id.dateTextView);

            holder.image = (ImageView)viewRes.findViewById(R.id.imageView);

            holder.category = (TextView)viewRes.findViewById(R.id.categoryTextView);
            holder.title = (TextView)viewRes.findViewById(R.id.titleTextView);
            holder.headerLL = (LinearLayout)viewRes.findViewById(R.id.headerLL);

            holder.markerView = (LinearLayout)viewRes.findViewById(R.id.markerView);
            holder.markerText = (TextView)viewRes.findViewById(R.id.markerText);
            holder.markerImage = (ImageView)viewRes.findViewById(R.id.markerImage);

            // Storing the holder in the tag lets a recycled row skip the findViewById calls.
            viewRes.setTag(holder);
        }
        else {
            holder = (ViewHolder) viewRes.getTag();
        }

        ArticleItem articleItem = (ArticleItem)getItem(position);

        // Zero stands for no category colour; the gallery marker below is only shown when this is
        // nonzero.
        int categoryBgColor = 0;
        if(articleItem.category != null) {
            holder.category.setText(articleItem.category.getName());
            categoryBgColor = articleItem.category.getBgColor();
            // mutate gives this row its own drawable state, so setting the colour does not change
            // other rows that share the same background.
            GradientDrawable shape = (GradientDrawable)holder.headerLL.getBackground();
            if(shape != null) {
                ((GradientDrawable) shape.mutate()).setColor(categoryBgColor);
            }
        }
        else {
            // Clears text left over from a recycled row.
            holder.category.setText("");
        }

        boolean isConnected = GeneralUtils.isOnline(context);

        // Markers need a connection. A gallery wins over a video, so an article with both shows
        // the gallery marker, while the video branch may pass a zero colour.
        if(isConnected && articleItem.article.getGalleries().size() > 0 && categoryBgColor != 0) {
            setMarkerView(categoryBgColor, R.string.gallery, R.drawable.ic_gallery);
        }
        else if(isConnected && articleItem.article.getVideo() != null && !articleItem.article.getVideo().equals("")) {
            setMarkerView(categoryBgColor, R.string.video, R.drawable.ic_video);
        }
        else {
            // Hides any marker that a recycled row may still show.
            holder.markerView.setVisibility(View.GONE);
        }

        holder.date.setText(simpleDateFormat.format(articleItem.article.getPubDate()));

        holder.title.setText(articleItem.article.getTitle());

        ImageLoader.getInstance().displayImage(articleItem.article.getImageMain(), holder.image);

        return viewRes;
    }

    /**
     * Shows the current holder's marker with the given colour, label string and icon; mutate keeps
     * the colour change on this row's background only.
     */
    public void setMarkerView(int bgColor, int textResId, int imageResId) {
        holder.markerView.setVisibility(View.VISIBLE);

        GradientDrawable shape = (GradientDrawable)holder.markerView.getBackground().mutate();
        shape.setColor(bgColor);

        holder.markerText.setText(textResId);
        holder.markerImage.setImageResource(imageResId);
    }

    /**
     * Immutable pair of an article and its resolved category, which may be null.
     */
    private static class ArticleItem {
        public final Article article;
        public final Category category;

        private ArticleItem(Article article, Category category) {
            this.article = article;
            this.category = category;
        }
    }

}
