/*
 * Feeds hand-written RSS through RSSParser and checks four rules: nested gallery items are read,
 * the full image is picked by screen width among enclosures with dimensions, numeric category ids
 * are decoded, and an unreadable date is replaced with the current time.
 */
package com.brilevo.tictac.whatsfreshnow;

import com.brilevo.tictac.whatsfreshnow.database.models.Article;
import com.brilevo.tictac.whatsfreshnow.database.models.GalleryItem;
import com.brilevo.tictac.whatsfreshnow.utils.parsers.RSSParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.util.List;

import static com.brilevo.tictac.whatsfreshnow.TestApp.context;
import static org.junit.Assert.*;

/** RSSParser's rules behind jobs 3, 7 and 10. */
@RunWith(RobolectricTestRunner.class)
public class RssParserTest {

    /**
     * A square main image, a portrait phone image and a wide tablet image, told apart only by
     * their dimensions attribute.
     */
    private static final String IMAGES = "<enclosure url=\"main\" dimensions=\"640x640\"/>"
            + "<enclosure url=\"phone\" dimensions=\"640x1064\"/><enclosure url=\"tablet\" dimensions=\"1240x363\"/>";

    /**
     * Wraps the items in an rss channel and parses the UTF-8 bytes with the test context, which
     * carries the screen qualifiers.
     */
    private static List<Article> parse(String items) throws Exception {
        String rss = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss><channel>\n" + items + "\n</channel></rss>";
        return new RSSParser().parse(context(), new ByteArrayInputStream(rss.getBytes("UTF-8")));
    }

    @Test
    public void galleryItemsAreReadAndTheItemGoesOnAfterTheGallery() throws Exception {
        // The gallery's own item elements must not end the outer item: the title that follows the
        // gallery still lands in this article.
        Article article = parse("<item><guid>g</guid><gallery>\n  "
                + "<item><title>A</title><description>a</description><enclosure url=\"img-a\"/></item>\n  "
                + "<item><title>B</title><description>b</description><enclosure url=\"img-b\"/></item>\n</gallery>\n"
                + IMAGES + "<title>T</title></item>\n<item><guid>next</guid></item>").get(0);

        List<GalleryItem> gallery = article.getGalleries();
        assertEquals(2, gallery.size());
        assertEquals("B", gallery.get(1).getTitle());
        assertEquals("b", gallery.get(1).getDescription());
        assertEquals("img-a", gallery.get(0).getImage());
        assertEquals("main", article.getImageMain());
        assertEquals("T", article.getTitle());
    }

    @Test
    public void phoneTakesThePortraitFullImage() throws Exception {
        assertEquals("phone", parse("<item>" + IMAGES + "</item>").get(0).getImageFull());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletTakesTheWideFullImage() throws Exception {
        // With sw600dp the context is a tablet, so the wide 1240x363 image becomes the full image
        // while the main image is unchanged.
        Article article = parse("<item>" + IMAGES + "</item>").get(0);
        assertEquals("tablet", article.getImageFull());
        assertEquals("main", article.getImageMain());
    }

    @Test
    public void categoryIdsDecodeAndABadDateBecomesNow() throws Exception {
        long before = System.currentTimeMillis();
        List<Article> articles = parse("<item><category id=\"0x1F\">x</category><pubDate>gestern</pubDate></item>"
                + "<item><category id=\"010\">x</category><pubDate>Tue, 03 Jun 2014 10:00:00 GMT</pubDate></item>"
                + "<item><category id=\"Sport\">x</category></item>");

        // 0x1F is read as hex, 31; 010 with its leading zero is read as octal, 8; the word Sport
        // is no number and gives 0.
        assertEquals(31, articles.get(0).getCategory());
        assertEquals(8, articles.get(1).getCategory());
        assertEquals(0, articles.get(2).getCategory());
        assertTrue(articles.get(0).getPubDate().getTime() >= before);
        // The RFC 822 date in GMT comes out as this exact epoch millisecond value, with no local
        // offset applied.
        assertEquals(1401789600000L, articles.get(1).getPubDate().getTime());
    }
}
