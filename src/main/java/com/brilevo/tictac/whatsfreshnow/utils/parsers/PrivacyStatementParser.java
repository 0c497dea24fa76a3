/*
 * Reads a privacy statement XML stream into a PrivacyStatement, made of the dps element's title
 * attribute and a list of chapters. Each chapter holds its id, title and number attributes and its
 * cleaned paragraph texts. parse walks the pull events and hands each chapter start tag to
 * parseChapter, which consumes events up to that chapter's end tag so the outer loop resumes after
 * it. The pull parser is a field shared by these methods, so one instance must not parse two
 * streams at once.
 */
package com.brilevo.tictac.whatsfreshnow.utils.parsers;

import android.content.Context;

import com.brilevo.tictac.whatsfreshnow.models.Chapter;
import com.brilevo.tictac.whatsfreshnow.models.PrivacyStatement;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PrivacyStatementParser {
	
	private XmlPullParser parser;
	
	public PrivacyStatementParser()
	{

	}
	
	public PrivacyStatement parse(Context context, InputStream privacyStatementFile)
	{
		PrivacyStatement privacyStatement = new PrivacyStatement();
		ArrayList<Chapter> chapters = new ArrayList<Chapter>();
		
		try {
			XmlPullParserFactory factory;
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            parser = factory.newPullParser();
            parser.setInput(privacyStatementFile, "UTF-8");
			
            int event = parser.getEventType();
            String name = "";
            
            while (!isEndDocument())
            {
            	
            	if (event == XmlPullParser.START_TAG) {
		            name = parser.getName();
					
		            if ("dps".equals(name))
		    		{
		    			privacyStatement.setTitle(parser.getAttributeValue(null, "title"));
		    		}
		            else if ("chapter".equals(name))
		            {
		            	Chapter chapter = parseChapter();
		            	if (chapter != null)
		            		chapters.add(chapter);
		            }
				}
            	
            	event = parser.next();
            }
			
            
		} catch (Exception e) {
			e.printStackTrace();
		}

		privacyStatement.setChapters(chapters);
		
		return privacyStatement;		
	}
	
    private boolean isEndDocument() throws XmlPullParserException {
		return (parser.getEventType() == XmlPullParser.END_DOCUMENT);
	}
    
    private Chapter parseChapter() throws XmlPullParserException, IOException {
        Chapter chapter = new Chapter();
        ArrayList<String> paragraphs = new ArrayList<String>();

        // Attributes are read while the parser still sits on the chapter start tag, before any
        // next call moves it.
        chapter.setId(parser.getAttributeValue(null, "id"));
        chapter.setTitle(parser.getAttributeValue(null, "title"));
        chapter.setNumber(parser.getAttributeValue(null, "number"));

        while (true) {
            if (isEndDocument())
                break;

            int event = parser.getEventType();
            String name = parser.getName();

            if (event == XmlPullParser.END_TAG && "chapter".equals(name)) {
                break;
            }

            if (event == XmlPullParser.START_TAG && "paragraph"
                    .equals(name)) {
                String paragraph = parser.nextText();
                // Example: "\n\tWe store data.\n\tIt is kept." loses its first newline, turns the
                // other into a space and drops the tabs, giving "We store data. It is kept."
                paragraph = paragraph.replaceFirst("\n", "");
                paragraph = paragraph.replace("\n", " ");
                paragraph = paragraph.replace("\t", "");
                paragraphs.add(paragraph);
            }
            parser.next();
        }

        chapter.setParagraphs(paragraphs);

        return chapter;
    }
}
