/*
 * Turns an RSS feed stream into Article objects, one per item element, with title, description,
 * guid, date, text, video, sequel, category, images and nested gallery entries. parse scans the
 * pull events and hands each item start tag to parseItem, which consumes events through that
 * item's end tag. Inside an item, a gallery element is split by parseGalleryItem, which stops at
 * each nested item end tag. The pull parser and the result list are fields shared by these
 * methods, so calls on one instance must not overlap.
 */
package com.brilevo.tictac.whatsfreshnow.utils.parsers;

import android.content.Context;

import com.brilevo.tictac.whatsfreshnow.App;
import com.brilevo.tictac.whatsfreshnow.database.models.Article;
import com.brilevo.tictac.whatsfreshnow.database.models.GalleryItem;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class RSSParser {

	private XmlPullParser parser;
	private List<Article> articleList;
	private List<GalleryItem> gallery;
    private boolean isTablet;
    /**
     * The English locale keeps weekday and month names parseable whatever the device language is.
     */
    private DateFormat rssDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
	
	public RSSParser()
	{

	}
	
	public List<Article> parse(Context context, InputStream rssfeedFile)
	{
        // Tablet status is read again on each parse and decides which enclosure size becomes the
        // full image.
        this.isTablet = App.Instance.isTablet(context);
		this.articleList = new ArrayList<Article>();
		this.gallery = new ArrayList<GalleryItem>();

		try {
			XmlPullParserFactory factory;
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            parser = factory.newPullParser();
            parser.setInput(rssfeedFile, "UTF-8");

            int event = parser.getEventType();
            String name = "";

            while (!isEndDocument())
            {

            	if (event == XmlPullParser.START_TAG) {
		            name = parser.getName();

		            if ("item".equals(name))
		    		{
		    			Article article = parseItem();
		    			if (article != null)
		    				this.articleList.add(article);
		    		}
				}

            	event = parser.next();
            }

		} catch (Exception e) {
			e.printStackTrace();
		}


		return this.articleList;
	}

    private boolean isEndDocument() throws XmlPullParserException {
		return (parser.getEventType() == XmlPullParser.END_DOCUMENT);
	}

    private Article parseItem() throws XmlPullParserException, IOException {
        Article article = new Article();
        ArrayList<GalleryItem> galleries = new ArrayList<GalleryItem>();

        while (true) {
            if (isEndDocument())
                break;

            int event = parser.getEventType();
            String name = parser.getName();

            if (event == XmlPullParser.END_TAG && "item".equals(name)) {
                break;
            }

            if (event == XmlPullParser.START_TAG) {
                if ("title".equals(name)) {
                    article.setTitle(parser.nextText());
                } else if ("description".equals(name)) {
                    article.setDescription(parser.nextText().trim());
                } else if ("gallery".equals(name)) {
                	// Each parseGalleryItem call consumes events up to the next item END_TAG. The
                	// loop ends when nextTag, which skips whitespace, lands on the gallery END_TAG.
                	while (true)
                	{
                		if ((event == XmlPullParser.END_TAG) && ("gallery".equals(name)))
                			break;
                		
                		// Because the gallery's child items are consumed here, their title,
                		// description and enclosure never reach the article's own fields, and
                		// their item end tags do not end parseItem.
                		GalleryItem galleryItem = parseGalleryItem();
                		if (galleryItem != null)
                			galleries.add(galleryItem);

                		// nextTag throws if non-whitespace text sits between gallery entries, and
                		// that ends the whole parse through the catch in parse.
                		parser.nextTag();
                		
                		event = parser.getEventType();
                		name = parser.getName();
                	}
                	article.setGalleries(galleries);
                } else if ("guid".equals(name)) {
                    article.setGuid(parser.nextText());
                } else if ("pubDate".equals(name)) {
                	Date date;
                	try {
						date = rssDateFormat.parse(parser.nextText());
                	} catch (ParseException e) {
						e.printStackTrace();
						// A date that does not parse is replaced by the current time, so the
						// article still gets a date.
						date = new Date();
					}
                    article.setPubDate(date);
                } else if ("text".equals(name)) {
                    article.setText(parser.nextText());
                } else if ("video".equals(name)) {
                    article.setVideo(parser.nextText());
                } else if ("sequel".equals(name)) {
                    article.setSequel(parser.nextText());
                } else if ("category".equals(name)) {
                	long category = 0;
                	try {
                		// Long.decode also accepts hex and octal forms, so "0x10" gives 16 and
                		// "010" gives 8. A value it rejects leaves the category at 0.
                		category = Long.decode(parser.getAttributeValue(null,  "id"));
                	} catch (NumberFormatException ex) {
                		ex.printStackTrace();
                	}
                    article.setCategory(category);
                } else if ("enclosure".equals(name)) {
                	// A 640x640 enclosure sets the main image. The full image comes from 640x1064
                	// on phones and from 1240x363 on tablets, and other sizes are ignored. A later
                	// matching enclosure overwrites an earlier one.
                	if ("640x640".equals(parser.getAttributeValue(null,  "dimensions")))
                    	article.setImageMain(parser.getAttributeValue(null,  "url"));
                	else if (!isTablet && ("640x1064".equals(parser.getAttributeValue(null,  "dimensions"))))
                		article.setImageFull(parser.getAttributeValue(null,  "url"));
                    else if(isTablet && "1240x363".equals(parser.getAttributeValue(null,  "dimensions")))
                        article.setImageFull(parser.getAttributeValue(null,  "url"));
                }
            }
            // After nextText the parser sits on the element's end tag, so this step moves on
            // without skipping a sibling.
            parser.next();
        }
        return article;
    }

    /**
     * Reads title, description and image until an item END_TAG or the end of the document. If the
     * parser is already on one, it returns an empty item without moving.
     */
    public GalleryItem parseGalleryItem() throws XmlPullParserException, IOException {
        GalleryItem galleryItem = new GalleryItem();
        
		int event = parser.getEventType();
		String name = parser.getName();
		
        while (true) {
            if (isEndDocument())
                break;

            if ((event == XmlPullParser.END_TAG) && ("item".equals(name))) {
                break;
            }

            if (event == XmlPullParser.START_TAG) {
                if ("title".equals(name)) {
                	galleryItem.setTitle(parser.nextText());
                } else if ("description".equals(name)) {
                	galleryItem.setDescription(parser.nextText());
                } else if ("enclosure".equals(name)) {
                	galleryItem.setImage(parser.getAttributeValue(null,  "url"));
                }
            }
            // Event and name are refreshed after each step because the loop tests these local
            // copies, not the parser.
            parser.next();       		
    		event = parser.getEventType();
    		name = parser.getName();
        }
        
        return galleryItem;
    }
	
	/**
	 * Returns the list built by the most recent parse, or null if parse has not run.
	 */
	public List<Article> getArticleList()
	{
		return this.articleList;
	}

}
