/*
 * Keeps the fixed list of five categories in memory and persists the user's chosen order and
 * active set in the private preferences file "tictac.preferences". init builds the list once per
 * instance, applying the stored active ids first and then the stored order, both read as
 * comma-separated id strings. For each database operation it opens DAOs and closes them
 * afterwards, merging downloaded articles and gallery items into the tables by guid.
 * saveCategoryList and saveActiveCategory write the strings that the setters later parse.
 */
package com.brilevo.tictac.whatsfreshnow.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import com.brilevo.tictac.whatsfreshnow.R;
import com.brilevo.tictac.whatsfreshnow.database.models.Article;
import com.brilevo.tictac.whatsfreshnow.database.models.Category;
import com.brilevo.tictac.whatsfreshnow.database.models.GalleryItem;
import com.brilevo.tictac.whatsfreshnow.database.models.WebServiceData;

import java.util.ArrayList;
import java.util.List;

public class DBManager {

    private List<Category> categoryList;
    /**
     * Guards init so repeated calls keep the current list, including any order or active flags set
     * since.
     */
    private boolean initialized = false;

    public void init(Context context) {
        if (!initialized) {
            initialized = true;

            initStaticCategories(context);
        }
    }

    private void initStaticCategories(Context context) {
        // Ids 1 to 5 go to positions 0 to 4, which lets the preference parsers find a category at
        // index id - 1. Each starts inactive until setActiveCategory runs.
        categoryList = new ArrayList<Category>(5);

        Resources resources = context.getResources();

        Category category = new Category();
        category.setId(1L);
        category.setName(resources.getString(R.string.cat_lifestyle));
        category.setIconResId(R.drawable.cat_ico_clever);
        category.setBgColor(resources.getColor(R.color.cat_lifestyle));
        category.setIsActive(false);
        categoryList.add(category);

        category = new Category();
        category.setId(2L);
        category.setName(resources.getString(R.string.cat_sport));
        category.setIconResId(R.drawable.cat_ico_trends);
        category.setBgColor(resources.getColor(R.color.cat_sport));
        category.setIsActive(false);
        categoryList.add(category);

        category = new Category();
        category.setId(3L);
        category.setName(resources.getString(R.string.cat_technik));
        category.setIconResId(R.drawable.cat_ico_brilliant);
        category.setBgColor(resources.getColor(R.color.cat_technik));
        category.setIsActive(false);
        categoryList.add(category);

        category = new Category();
        category.setId(4L);
        category.setName(resources.getString(R.string.cat_nature));
        category.setIconResId(R.drawable.cat_ico_animals);
        category.setBgColor(resources.getColor(R.color.cat_nature));
        category.setIsActive(false);
        categoryList.add(category);

        category = new Category();
        category.setId(5L);
        category.setName(resources.getString(R.string.cat_panorama));
        category.setIconResId(R.drawable.cat_ico_unbelievable);
        category.setBgColor(resources.getColor(R.color.cat_panorama));
        category.setIsActive(false);
        categoryList.add(category);

        SharedPreferences sharedPreferences = context.getSharedPreferences("tictac.preferences", Context.MODE_PRIVATE);
        // Activation runs before reordering, while position id-1 still holds category id.
        setActiveCategory(sharedPreferences);
        setOrderCategory(sharedPreferences);
    }

    /**
     * Replaces the list with exactly the stored ids in stored order. For example, "3,1,2,5,4" puts
     * category 3 first. Ids left out of the string are dropped from the list.
     */
    public void setOrderCategory(SharedPreferences sharedPreferences) {
        String categoryIdList = sharedPreferences.getString("tictac.category_order", null);

        if (categoryIdList != null) {
            String[] categoryIds = TextUtils.split(categoryIdList, ",");

            if (categoryIds != null && categoryIds.length > 0) {
                List<Category> reorderedCategoryList = new ArrayList<Category>(5);

                for (String categoryIdString : categoryIds) {
                    reorderedCategoryList.add(categoryList.get(Integer.decode(categoryIdString) - 1));
                }

                categoryList = reorderedCategoryList;
            }
        }
    }

    /**
     * With no stored value, meaning nothing was ever saved, every category becomes active. A
     * stored empty string, written when none were active, splits into no ids, so all stay
     * inactive. Otherwise each listed id activates one category; for example, "1,4" activates the
     * categories at positions 0 and 3.
     */
    public void setActiveCategory(SharedPreferences sharedPreferences) {
        String activeCategoryList = sharedPreferences.getString("tictac.active_category", null);

        if (activeCategoryList == null) {
            for (int i = 0; i < categoryList.size(); i++) {
                categoryList.get(i).setIsActive(true);
            }
        } else {
            String[] categoryIds = TextUtils.split(activeCategoryList, ",");

            for (String categoryIdString : categoryIds) {
                categoryList.get(Integer.valueOf(categoryIdString) - 1).setIsActive(true);
            }
        }
    }

    /**
     * Each call creates and opens a new DAO with its own DBHelper. The caller owns it and must
     * close it.
     */
    public ArticlesDAO getArticlesDB(Context context) {
        return new ArticlesDAO(context).open();
    }

    public GalleryDAO getGalleryDB(Context context) {
        return new GalleryDAO(context).open();
    }

    /**
     * An exception from the delete is printed and reported as 0 deleted rows, and the DAO is
     * closed in either case.
     */
    public int deleteOldArticles(Context context) {
        ArticlesDAO articlesDAO = getArticlesDB(context);
        int deletedCount = 0;
        try {
            deletedCount = articlesDAO.deleteOldArticles();
        } catch (Exception e) {
            e.printStackTrace();
        }
        articlesDAO.close();
        return deletedCount;
    }

    /**
     * Articles are matched by guid. A known guid has its row overwritten, and only those of its
     * gallery items whose id is already stored are updated. An unknown guid gets a new row, plus
     * one new gallery row per item linked by that guid. An exception ends the loop, leaving rows
     * already written in place and skipping the remaining articles, before both DAOs are closed.
     */
    public void synchronizeData(Context context, List<Article> articleList) {
        ArticlesDAO articlesDAO = getArticlesDB(context);
        GalleryDAO galleryDAO = getGalleryDB(context);
        try {
            for (Article newArticle : articleList) {
                Article sqlArticle = articlesDAO.getArticle(newArticle.getGuid());
                if (sqlArticle != null) {
                    articlesDAO.updateArticle(newArticle.getGuid(), newArticle.getTitle(), newArticle.getDescription(),
                            newArticle.getText(), newArticle.getLink(), newArticle.getPubDate(),
                            newArticle.getCategory(), newArticle.getImageMain(), newArticle.getImageFull(),
                            newArticle.getVideo(), newArticle.getSequel());
                    if (newArticle.getGalleries() != null) {
                        for (GalleryItem newGalleryItem : newArticle.getGalleries()) {
                            List<GalleryItem> sqlGalleryItem = galleryDAO.getGallery(newGalleryItem.getId());
                            if (!sqlGalleryItem.isEmpty()) {
                                galleryDAO.updateGalleryItem(newGalleryItem.getId(), newGalleryItem.getTitle(),
                                        newGalleryItem.getDescription(), newGalleryItem.getImage(),
                                        newArticle.getGuid());
                            }
                        }
                    }
                } else {
                    articlesDAO.createArticle(newArticle.getTitle(), newArticle.getDescription(),
                            newArticle.getText(), newArticle.getLink(), newArticle.getGuid(), newArticle.getPubDate(),
                            newArticle.getCategory(), newArticle.getImageMain(), newArticle.getImageFull(),
                            newArticle.getVideo(), newArticle.getSequel());
                    if (newArticle.getGalleries() != null) {
                        for (GalleryItem newGalleryItem : newArticle.getGalleries()) {
                            galleryDAO.createGalleryItem(newGalleryItem.getTitle(), newGalleryItem.getDescription(),
                                    newGalleryItem.getImage(), newArticle.getGuid());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        articlesDAO.close();
        galleryDAO.close();
    }

    /**
     * Sets the link of each article whose guid matches and counts the entries that changed at
     * least one row, so guids not in the table add nothing.
     */
    public int synchronizeWebserviceData(Context context, List<WebServiceData> webServiceDataList) {
        ArticlesDAO articlesDAO = getArticlesDB(context);
        int countSuccess = 0;
        for (WebServiceData newWebserviceData : webServiceDataList) {
            if (articlesDAO.updateArticle(newWebserviceData.Guid, newWebserviceData.Link)) {
                countSuccess++;
            }
        }
        articlesDAO.close();

        return countSuccess;
    }

    public List<Category> getCategoryList() {
        return categoryList;
    }

    /**
     * Replaces the in-memory list and stores its ids in the given order. For example, categories
     * 2, 5, 1 become "2,5,1", the format setOrderCategory reads back.
     */
    public void saveCategoryList(Context appContext, List<Category> categoryList) {
        this.categoryList = categoryList;

        List<String> idList = new ArrayList<String>();

        for (Category category : categoryList) {
            idList.add("" + category.getId());
        }

        String idsAsString = TextUtils.join(",", idList);

        SharedPreferences sharedPreferences = appContext.getSharedPreferences("tictac.preferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("tictac.category_order", idsAsString);
        editor.apply();
    }

    /**
     * Stores only the ids of active categories, in list order. When none are active, the stored
     * value is an empty string, which setActiveCategory reads as none active rather than all. The
     * in-memory list is not replaced here.
     */
    public void saveActiveCategory(Context appContext, List<Category> categoryList) {
        List<String> activeCategoryIdList = new ArrayList<String>();

        for (Category category : categoryList) {
            if (category.getIsActive()) {
                activeCategoryIdList.add("" + category.getId());
            }
        }

        String idsAsString = TextUtils.join(",", activeCategoryIdList);

        SharedPreferences sharedPreferences = appContext.getSharedPreferences("tictac.preferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("tictac.active_category", idsAsString);
        editor.apply();
    }

    /**
     * Linear search by id, returning null when no category in the current list has that id.
     */
    public Category getCategory(long id) {
        Category categoryToReturn = null;

        for (Category category : categoryList) {
            if (category.getId() == id) {
                categoryToReturn = category;
                break;
            }
        }

        return categoryToReturn;
    }
}
