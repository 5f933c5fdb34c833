/*
 * Turns server responses into in-memory app state. Most entry points pass the raw bytes to
 * decodeText, which unwraps either a length-prefixed compressed payload or a readUTF string
 * depending on AppConfig.defaultPage. The text is re-encoded as UTF-8 and walked with an Android
 * pull parser that acts only on start tags. Results go into the AppState and SessionState
 * singletons, static ApiConfig fields or WidgetDatabase. Binary entry points read big-endian
 * DataInputStream frames of an int length followed by image bytes, guarded by checkSize and
 * decoded by BitmapFactory. Attributes are read by position and nested lists are walked with
 * nextTag using counts from the parent element, so attribute order, element order and those counts
 * form the contract with the server; a later response of the same kind replaces what an earlier
 * one stored.
 */
package com.pelmedex.ibidu7082;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Apart from the lazily created singleton every entry point is static; the singleton exists for
 * setBitmap, which keeps the decoded background between calls.
 */
public final class ResponseParser{
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static ResponseParser instance;
	/**
	 * Holds the trimmed text of the last mediaIntro element read by parseMediaIntro, and stays
	 * empty until such a response arrives.
	 */
	public static String mediaIntro = "";
	/**
	 * Most recent background from setBitmap; it is recycled before being replaced, so anything
	 * still drawing the old bitmap must have let go of it by then.
	 */
	private Bitmap background;
	/**
	 * Reader page built by the latest me element in parseMeData. Both the newses items of a later
	 * element and the image set by setBitmap are attached to it, so both need a me element to have
	 * been parsed first, otherwise the dereference throws NullPointerException.
	 */
	public static ReaderPage currentMe = null;
	private String status = "0";
	private Vector newsCache = new Vector();
	/**
	 * Synchronized so that two threads making the first call cannot each create an instance.
	 */
	public static synchronized ResponseParser getInstance(){
		if(instance == null){
			instance = new ResponseParser();
		}
		return instance;
	}
	
	/**
	 * Reads activity responses: an activity element with index and flag attributes, whose first
	 * child gives the title. Entries flagged 0 are stored at once. Any wUrl, callNum or content
	 * element that follows adds a field to the same entry and stores it again, so those elements
	 * need an earlier activity element or eventInfo is still null.
	 */
	public static void parseActivity(byte[] buffer) throws IOException, XmlPullParserException{
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
		DataInputStream dis = new DataInputStream(bais);
		// decodeText reads from the start of the buffer; the text is turned back into UTF-8 bytes
		// so the encoding handed to setInput matches the bytes the parser receives.
		String xml = decodeText(buffer);
		byte[] resultBytes = xml.getBytes("UTF-8");
		ByteArrayInputStream xmlBais = new ByteArrayInputStream(resultBytes);
		XmlPullParser p = Xml.newPullParser();                  
        p.setInput(xmlBais, "UTF-8");
        // The loop condition asks the parser for its current event while the switch uses
        // eventType. Both stay equal because every pass ends with eventType = p.next(), even after
        // inner nextTag or nextText calls have moved the cursor further on.
        int eventType = p.getEventType();           
		String tagName = null; 
		NewsEntry eventInfo = null;
        while(p.getEventType() != XmlPullParser.END_DOCUMENT){
        	// getName returns null for text and end-document events, which does no harm because
        	// tagName is only used inside the START_TAG case.
        	tagName = p.getName();           
        	switch(eventType){
        		case XmlPullParser.START_TAG:
        			if(tagName.trim().equals("activity")){
        				// Attribute 0 is the index and attribute 1 the flag; a non-numeric value
        				// throws NumberFormatException out of the method.
        				int index = Integer.parseInt(p.getAttributeValue(0));
        				int flag = Integer.parseInt(p.getAttributeValue(1));
        				eventInfo = new NewsEntry(index, flag);
        				
        				// Moves to the first child, expected to be detail; nextTag skips only
        				// whitespace and throws XmlPullParserException if it meets other text
        				// first.
        				p.nextTag();
                		tagName = p.getName();
                		if(tagName.trim().equals("detail")){
                			// nextText leaves the cursor on the detail end tag, so the p.next() at
                			// the end of the pass continues after it.
                			eventInfo.title = p.nextText().trim();
                		}
                		// Flag 0 entries are stored straight away; for other flags storage waits
                		// for one of the child elements handled below.
                		if(flag == 0){
                			AppState.getInstance().setNewsEntry(eventInfo);
                		}
        			}
        			// tagName now holds the child read above. If the first child of activity is
        			// wUrl, callNum or content rather than detail, it is handled here in the same
        			// pass.
        			if(tagName.trim().equals("wUrl")){
            			String url = p.nextText().trim();
            			eventInfo.webUrl = url;
            			AppState.getInstance().setNewsEntry(eventInfo);
            		}
            		if(tagName.trim().equals("callNum")){
            			String callNumber = p.nextText().trim();
            			eventInfo.callNumber = callNumber;
            			AppState.getInstance().setNewsEntry(eventInfo);
            		}
            		if(tagName.trim().equals("content")){
            			String content = p.nextText().trim();
            			eventInfo.content = content;
            			AppState.getInstance().setNewsEntry(eventInfo);
            		}
        			break;
        	}
        	eventType = p.next();                               
        }
	}
	
	/**
	 * Reads a frame of an int image count followed, per image, by an int byte length and that many
	 * encoded bytes. Returns one slot per image, with null where BitmapFactory cannot decode the
	 * bytes.
	 */
	public static Bitmap[] decodeBitmaps(byte[] buffer) throws IOException{
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
		DataInputStream dis = new DataInputStream(bais);
		// The unit is 4 because each image needs at least its 4-byte length; a count of 3 with 10
		// bytes left fails, since 3 × 4 = 12 > 10.
		int size = checkSize(dis, dis.readInt(), 4);
		Bitmap[] bits = new Bitmap[size];
		byte[] resultBytes;
		for(int i = 0; i < size; i++){
			int s = checkSize(dis, dis.readInt(), 1);
			resultBytes = new byte[s];
			// checkSize has already confirmed that s bytes remain, and one read from a
			// ByteArrayInputStream returns every requested byte that is available, so the array is
			// filled.
			dis.read(resultBytes);
			bits[i] = BitmapFactory.decodeByteArray(resultBytes, 0, resultBytes.length);
		}
		dis.close();
		bais.close();
		return bits;
	}
	
	
	/**
	 * Reads an ad response: an int image count (zero or less means no images), then per image an
	 * int length (zero or less leaves that slot null) and its bytes, followed by the XML. The ad
	 * element configures a ProgramItem, and its wUrl, callNum and content children fill text
	 * fields. The detail element lists positioned image segments that take the images in order.
	 * Only the program of the last ad element reaches AppState.
	 */
	public static void parseAds(byte[] buffer) throws IOException, XmlPullParserException{
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
		DataInputStream dis = new DataInputStream(bais);
		int size = dis.readInt();
		Bitmap[] bits = null;
		byte[] resultBytes;
		if(size > 0){
			// Checked only for positive counts, with unit 4 since each image needs at least its
			// 4-byte length.
			checkSize(dis, size, 4);
			bits = new Bitmap[size];
			for(int i = 0; i < size; i++){
				int s = dis.readInt();
				if(s > 0){
					checkSize(dis, s, 1);
					resultBytes = new byte[s];
					dis.read(resultBytes);
					bits[i] = BitmapFactory.decodeByteArray(resultBytes, 0, resultBytes.length);
					if(bits[i] != null){
						// Scales each image from preview to screen size. The new width is old
						// width × screenHeight / previewHeight and the new height is old height ×
						// screenWidth / previewWidth, truncated by integer division; the local
						// names are the reverse of the arguments they fill. A 240-pixel-wide image
						// with previewHeight 480 and screenHeight 800 becomes 400 wide.
						int height = bits[i].getWidth()*AppConfig.screenHeight/AppConfig.previewHeight;
						int width = bits[i].getHeight()*AppConfig.screenWidth/AppConfig.previewWidth;
						bits[i] = Bitmap.createScaledBitmap(bits[i], height, width, true);
					}
				}
			}
		}
		// the rest of the buffer holds the encoded xml
		dis.read(buffer);
		String xml = decodeText(buffer);
		byte[] resultBytes2 = xml.getBytes("UTF-8");
		ByteArrayInputStream xmlBais = new ByteArrayInputStream(resultBytes2);
		
		XmlPullParser p = Xml.newPullParser();                  
        p.setInput(xmlBais, "UTF-8");
        int eventType = p.getEventType();           
		String tagName = null; 
		ImageSlot[] entry = null;
		ProgramItem program = null;
		while(p.getEventType() != XmlPullParser.END_DOCUMENT){
			tagName = p.getName();
			switch(eventType){
        		case XmlPullParser.START_TAG:
            		// Attributes in order: 0 count, 1 channel id, 2 width, 3 a comma list of
            		// height, left and top, 4 duration, 5 position, 6 rating, 7 status. Each ad
            		// element starts a fresh ProgramItem and discards any earlier one.
            		if(tagName.trim().equals("ad")) {
            			program = new ProgramItem();
            			program.setCount(Integer.parseInt(p.getAttributeValue(0)));
            			
            			// A count of 7 marks bits[0] as a logo. It is attached to the program, and
            			// the segments below then take their images from index 1 onward.
            			if(program.getCount() == 7 && bits != null && bits[0] != null){
            				// The logo is stretched to screenHeight wide by screenWidth high, but
            				// only when its width differs from screenHeight; a matching width with
            				// a different height is left as it is.
            				if(bits[0] != null && bits[0].getWidth() != AppConfig.screenHeight){
            					bits[0] = Bitmap.createScaledBitmap(bits[0], AppConfig.screenHeight, AppConfig.screenWidth, true);
            				}
            				program.setLogo(bits[0]);
            			}
            			
            			program.setChannelId(Integer.parseInt(p.getAttributeValue(1)));
            			program.setWidth(Integer.parseInt(p.getAttributeValue(2)));
            			String s = p.getAttributeValue(3);
            			// targets[0], [1] and [2] become height, left and top, so the attribute
            			// must yield at least three pieces. "90,10,20" gives height 90, left 10
            			// and top 20.
            			String [] targets = DialogUtil.splitString(s, ",");
            			program.setHeight(Integer.parseInt(targets[0]));
            			program.setLeft(Integer.parseInt(targets[1]));
            			program.setTop(Integer.parseInt(targets[2]));
            			program.setDuration(Integer.parseInt(p.getAttributeValue(4)));
            			program.setPosition(Integer.parseInt(p.getAttributeValue(5)));
            			program.setRating(Integer.parseInt(p.getAttributeValue(6)));
            			program.setStatus(Integer.parseInt(p.getAttributeValue(7)));
            		}
            		// wUrl, callNum and content update the current program, so they must follow an
            		// ad element; before one, program is still null.
            		if(tagName.trim().equals("wUrl")){
            			String url = p.nextText().trim();
            			program.setWebUrl(url);
            		}
            		if(tagName.trim().equals("callNum")){
            			String callNumber = p.nextText().trim();
            			program.setCallNumber(callNumber);
            		}
            		if(tagName.trim().equals("content")){
            			String content = p.nextText().trim();
            			program.setContent(content);
            		}
            		// Attribute 0 is the number of segments and is also stored as the sort index.
            		// Each segment takes the image at its own index, or one later when a logo
            		// occupies index 0. The image count must therefore be at least the segment
            		// count (plus one with a logo) whenever bits is non-null.
            		if(tagName.trim().equals("detail")){
            			int numSize = Integer.parseInt(p.getAttributeValue(0));
            			program.setSortIndex(numSize);
            			if(numSize > 0){
    						// With a zero or negative count the array is not rebuilt, and
    						// setSegments receives whatever entry held before, which is null for
    						// the first detail.
    						entry = new ImageSlot[numSize];
    						for(int i = 0; i < numSize; i++){
    							entry[i] = new ImageSlot();
    							if(program.getCount() == 7){
    								if(bits != null && bits[i+1] != null){
    									entry[i].setImage(bits[i+1]);
    								}
    							}else{
    								if(bits != null && bits[i] != null){
    									entry[i].setImage(bits[i]);
    								}
    							}
        						// Steps onto the segment's d element. d is read as an empty
        						// element, so the second nextTag below lands on its end tag, and
        						// the next iteration's nextTag reaches the following d.
        						p.nextTag();
            					tagName = p.getName();
        	        			if(tagName.trim().equals("d")){
        	    					// Left and width scale by screenHeight / previewHeight, and
        	    					// top and height by screenWidth / previewWidth. The
        	    					// multiplication comes first so only the final division
        	    					// truncates: left 120 with screenHeight 1280 and previewHeight
        	    					// 640 gives 240.
        	    					int left = Integer.parseInt(p.getAttributeValue(0))*AppConfig.screenHeight/AppConfig.previewHeight;
        	    					int top = Integer.parseInt(p.getAttributeValue(1))*AppConfig.screenWidth/AppConfig.previewWidth;
        	    					int width = Integer.parseInt(p.getAttributeValue(2))*AppConfig.screenHeight/AppConfig.previewHeight;
        	    					int height = Integer.parseInt(p.getAttributeValue(3))*AppConfig.screenWidth/AppConfig.previewWidth;
        	    					entry[i].setLeft(left);
        	    					entry[i].setTop(top);
        	    					entry[i].setWidth(width);
        	    					entry[i].setHeight(height);
        	        			}
        	        			p.nextTag();
                				tagName = p.getName();
    						}
    					}
            			program.setSegments(entry);
            			// Moves past the last segment to the detail end tag before the outer loop
            			// calls next.
            			p.nextTag();
        				tagName = p.getName();
            		}
            		break;
        	}
        	eventType = p.next();                               
        }
		// Stores the last program built, or null when the XML held no ad element.
		AppState.getInstance().setAdProgram(program);
	}
	
	/**
	 * Reads the first attribute of each ms element as a comma list and assigns it to the AppState
	 * labels field; a later ms element overwrites an earlier one.
	 */
	public static void parseMs(byte[] buffer) throws IOException, XmlPullParserException{
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
		String xml = decodeText(buffer);
		byte[] resultBytes = xml.getBytes("UTF-8");
		ByteArrayInputStream xmlBais = new ByteArrayInputStream(resultBytes);
		
		XmlPullParser p = Xml.newPullParser();                  
        p.setInput(xmlBais, "UTF-8");
        int eventType = p.getEventType();           
		String tagName = null; 
        while(p.getEventType() != XmlPullParser.END_DOCUMENT){
        	tagName = p.getName();           
        	switch(eventType){
        		case XmlPullParser.START_TAG:
					if(tagName.trim().equals("ms")){
            			String labelStrings = p.getAttributeValue(0);
            			String[] list = DialogUtil.splitString(labelStrings, ",");
            			AppState.getInstance().labels = list;
            		}
            		break;
        	}
        	eventType = p.next();                               
        }
        
	}
	
	/**
	 * Handles two elements. For newses, the count attribute says how many news children to read,
	 * each with nid, type and a trimmed text title. For collect, the comma list is copied onto the
	 * ad slot whose title equals the literal below and is also stored as AppState keywords.
	 */
	public static void parseNewsCollect(byte[] buffer) throws IOException, XmlPullParserException{
		ByteArrayInputStream xmlBais = new ByteArrayInputStream(buffer);
		
		String xml = decodeText(buffer);
		byte[] resultBytes = xml.getBytes("UTF-8");
		ByteArrayInputStream xmlBais2 = new ByteArrayInputStream(resultBytes);
		
		XmlPullParser p = Xml.newPullParser();                  
        p.setInput(xmlBais2, "UTF-8");
        int eventType = p.getEventType();           
		String tagName = null; 
		while(p.getEventType() != XmlPullParser.END_DOCUMENT){
			tagName = p.getName();
			switch(eventType){
        		case XmlPullParser.START_TAG:
        			if(tagName.equals("newses")){
    					int newsSize = Integer.parseInt(p.getAttributeValue(0));
    					if(newsSize > 0){
    						NewsItem[] newsItems = new NewsItem[newsSize];
        					// Each pass moves to the next news child and reads its two attributes
        					// and its text.
        					for(int i = 0; i < newsSize; i++){
        						newsItems[i] = new NewsItem();
        						p.nextTag();
            					tagName = p.getName();
            					if(tagName.equals("news")){
	        						newsItems[i].setNid(p.getAttributeValue(0));
	        						newsItems[i].setType(p.getAttributeValue(1));
	        						newsItems[i].setTitle(p.nextText().trim());
            					}
        						// Float.valueOf boxes the int level and the comparison unboxes it
        						// again, so this is a plain numeric check against API level 14.
        						// Under the XmlPullParser contract nextText ends on the element's
        						// end tag; below level 14 the code takes one more nextTag before
        						// moving to the next news element.
        						if(Float.valueOf(android.os.Build.VERSION.SDK_INT) < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
	        						p.nextTag();
	                				tagName = p.getName();
        						}
        					}
    					}
            		}
            		else if(tagName.equals("collect")){
            			// Runs only when AppState already has ad slots, which parseMediaConfig
            			// stores from its middle block. The first slot whose title equals the
            			// literal receives the list, and break ends the search there.
            			if(AppState.getInstance().getAdSlots() != null){
            				for(int i = 0; i < AppState.getInstance().getAdSlots().length; i++){
            					Issue slot = AppState.getInstance().getAdSlots()[i];
            					if(slot.getTitle().equals("收藏")){
	            					// Attribute 0 is split twice, once for the slot's urls and
	            					// once for the AppState keywords, so both lists hold the same
	            					// pieces.
	            					String collect  = p.getAttributeValue(0);
	        						String[] zsCollect = DialogUtil.splitString(collect, ",");
	    							slot.setUrls(zsCollect);
	    							AppState.getInstance().setKeywords(DialogUtil.splitString(p.getAttributeValue(0), ","));
	    							zsCollect = null;
	    							break;
            					}
            				}
            			}
            		}else if(tagName.equals("order")){
            		}
        			break;
        	}
        	eventType = p.next();                               
        }
	}
	
	/**
	 * Reads a weather block. The ws element gives a city and a count, and that many w children
	 * each carry image type, date-time, weather type, wind type and temperature. Every entry gets
	 * the ws city, and the array replaces the AppState forecasts.
	 */
	public static void parseWs(byte[] buffer) throws IOException, XmlPullParserException{
		ByteArrayInputStream xmlBais = new ByteArrayInputStream(buffer);
		String xml = decodeText(buffer);
		byte[] resultBytes = xml.getBytes("UTF-8");
		ByteArrayInputStream xmlBais2 = new ByteArrayInputStream(resultBytes);
		
		XmlPullParser p = Xml.newPullParser();                  
        p.setInput(xmlBais2, "UTF-8");
        int eventType = p.getEventType();           
		String tagName = null; 
        while(p.getEventType() != XmlPullParser.END_DOCUMENT){
			tagName = p.getName();
			switch(eventType){
        		case XmlPullParser.START_TAG:
        			if(tagName.trim().equals("ws")) {
        				String city = p.getAttributeValue(0);
        				int numSize = Integer.parseInt(p.getAttributeValue(1));
        				// A negative count throws NegativeArraySizeException; a count of zero
        				// stores an empty array.
        				WeatherInfo[] entries = new WeatherInfo[numSize];
        				for(int i = 0; i < numSize; i++){
        					p.nextTag();
        					String weatherType = p.getName();
        					entries[i] = new WeatherInfo();
        					// A child other than w still yields an entry, but one with no fields
        					// set.
        					if(weatherType.trim().equals("w")) {
				            	entries[i].setCity(city);
				            	entries[i].setImgType(Integer.parseInt(p.getAttributeValue(0)));
				            	entries[i].setDateTime(p.getAttributeValue(1));
				            	entries[i].setWeatherType(p.getAttributeValue(2));
				            	entries[i].setWindType(p.getAttributeValue(3));
				            	entries[i].setTemperature(p.getAttributeValue(4));
				            }
        					// w is read as an empty element, so this nextTag moves to its end tag;
        					// after the loop one more nextTag reaches the ws end tag.
        					p.nextTag();
            				tagName = p.getName();
						}
        				p.nextTag();
        				tagName = p.getName();
        				AppState.getInstance().setWeatherForecasts(entries);
        			}
        			break;
        	}
        	eventType = p.next();                               
        }
	}
	/**
	 * Reads a frame of a readUTF string (a two-byte length plus modified UTF-8), then an int
	 * length and the image bytes. Logs the string and stores the decoded image and the string as
	 * the SessionState image and name.
	 */
	public static void decodeCode(byte[] buffer) throws IOException{
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
		DataInputStream dis = new DataInputStream(bais);
		String code = dis.readUTF();
		Log.i("code", code);
		int size = checkSize(dis, dis.readInt(), 1);
		// Reassigning the parameter changes only the local reference, so the caller's array is
		// untouched.
		buffer = new byte[size];
		dis.read(buffer);
		Bitmap small = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
		SessionState.getInstance().setImage(small);
		SessionState.getInstance().setName(code);
		dis.close();
		bais.close();
	}
	
	/**
	 * Reads a user response. newses becomes the AppState banners: nid, type, priority and trimmed
	 * title per item, or null when the count is zero or less. The collect and order attributes
	 * become keyword and name lists. The muid, phone, name, ace, mt and email elements fill the
	 * shared item data, and muid also replaces ApiConfig.deviceId.
	 */
	public static void parseUser(byte[] buffer) throws IOException, XmlPullParserException{
		ByteArrayInputStream xmlBais = new ByteArrayInputStream(buffer);
		String xml = decodeText(buffer);
		byte[] resultBytes = xml.getBytes("UTF-8");
		ByteArrayInputStream xmlBais2 = new ByteArrayInputStream(resultBytes);
		
		XmlPullParser p = Xml.newPullParser();                  
        p.setInput(xmlBais2, "UTF-8");
        int eventType = p.getEventType();           
		String tagName = null; 
        while(p.getEventType() != XmlPullParser.END_DOCUMENT){
			tagName = p.getName();
			switch(eventType){
        		case XmlPullParser.START_TAG:
					// newses, collect and order are mutually exclusive branches; the checks that
					// follow are independent and run on every start tag.
					if(tagName.equals("newses")){
						int newsSize = Integer.parseInt(p.getAttributeValue(0));
						if(newsSize > 0){
							NewsItem[] newsItems = new NewsItem[newsSize];
        					for(int i = 0; i < newsSize; i++){
        						newsItems[i] = new NewsItem();
        						p.nextTag();
            					tagName = p.getName();
            					if(tagName.equals("news")){
	        						newsItems[i].setNid(p.getAttributeValue(0));
	        						newsItems[i].setType(p.getAttributeValue(1));
	        						// Priority is the third attribute here, so each news element
	        						// must carry at least three attributes, the third numeric.
	        						newsItems[i].setPriority(Integer.parseInt(p.getAttributeValue(2)));
	        						newsItems[i].setTitle(p.nextText().trim());
            					}
        						if(Float.valueOf(android.os.Build.VERSION.SDK_INT) < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
	        						p.nextTag();
	                				tagName = p.getName();
        						}
        					}
        					AppState.getInstance().setBanners(newsItems);
						}else{
							AppState.getInstance().setBanners(null);
						}
    					
            		}else if(tagName.equals("collect")){
            			String collect  = p.getAttributeValue(0);
						String[] zsCollect = DialogUtil.splitString(collect, ",");
						AppState.getInstance().setKeywords(zsCollect);
            		}
            		else if(tagName.equals("order")){
            			String order = p.getAttributeValue(0);
						String[] zsOrder = DialogUtil.splitString(order, ",");
						AppState.getInstance().setNames(zsOrder);
            		}
            		if(tagName.equals("user")){
            		}
            		if(tagName.equals("muid")){
            			ApiConfig.deviceId = p.nextText().trim();
            			AppState.getInstance().getItemData().setImage(ApiConfig.deviceId);
            		}
            		if(tagName.equals("phone")){
            			String phone = p.nextText().trim();
            			// A blank phone leaves the stored url unchanged rather than clearing it.
            			if(!phone.equals("")){
            				AppState.getInstance().getItemData().setUrl(phone);
            			}
            		}
            		if(tagName.equals("name")){
            			String name = p.nextText().trim();
            			AppState.getInstance().getItemData().setName(name);
            		}
            		if(tagName.equals("ace")){
            			String ace = p.nextText().trim();
            			AppState.getInstance().getItemData().setScore(ace);
            		}
            		if(tagName.equals("mt")){
            			String mt = p.nextText().trim();
            			AppState.getInstance().getItemData().setDescription(mt);
            		}
            		if(tagName.equals("email")){
            			// The email text is stored untrimmed, unlike the other fields.
            			AppState.getInstance().getItemData().setLabel(p.nextText());
            		}
            		break;
        	}
        	eventType = p.next();                               
        }
	}
	
	/**
	 * Keeps the trimmed text of the last mediaIntro element in the static mediaIntro field;
	 * nothing else in the response is read.
	 */
	public static void parseMediaIntro(byte[] buffer) throws IOException, XmlPullParserException{
		ByteArrayInputStream xmlBais = new ByteArrayInputStream(buffer);
		String xml = decodeText(buffer);
		byte[] resultBytes = xml.getBytes("UTF-8");
		ByteArrayInputStream xmlBais2 = new ByteArrayInputStream(resultBytes);
		
		XmlPullParser p = Xml.newPullParser();                  
        p.setInput(xmlBais2, "UTF-8");
        int eventType = p.getEventType();           
		String tagName = null; 
        while(p.getEventType() != XmlPullParser.END_DOCUMENT){
			tagName = p.getName();
			switch(eventType){
        		case XmlPullParser.START_TAG:
            		if(tagName.trim().equals("mediaIntro")) {
            			mediaIntro = p.nextText().trim();
            		}
            		break;
        	}
        	eventType = p.next();                               
        }
        
	}
    
	
	/**
	 * Reads an ej element whose first attribute gives the number of page children. The second
	 * attribute of each page gives how many me children follow, each with a url attribute and a
	 * text title, and every item records its page title as summary. The result is a vector with
	 * one ChannelItem array per page, in document order.
	 */
	public static void parsePages(byte[] buffer) throws IOException, XmlPullParserException{
		ByteArrayInputStream xmlBais = new ByteArrayInputStream(buffer);
		String xml = decodeText(buffer);
		byte[] resultBytes = xml.getBytes("UTF-8");
		ByteArrayInputStream xmlBais2 = new ByteArrayInputStream(resultBytes);
		
		XmlPullParser p = Xml.newPullParser();                  
        p.setInput(xmlBais2, "UTF-8");
        Vector vector = new Vector();
        int eventType = p.getEventType();           
		String tagName = null; 
		ChannelItem[] entry = null;
        while(p.getEventType() != XmlPullParser.END_DOCUMENT){
			tagName = p.getName();
			switch(eventType){
        		case XmlPullParser.START_TAG:
            		if(tagName.trim().equals("ej")) {
            			int pageCount = Integer.parseInt(p.getAttributeValue(0));
            			int subCount = Integer.parseInt(p.getAttributeValue(1));
            			String currentTitle = p.getAttributeValue(2);
            			for(int a = 0; a < pageCount; a++){
            				p.nextTag();
            				tagName = p.getName();
            				if(tagName.trim().equals("page")){
	            				String pageTitle = p.getAttributeValue(0);
	            				int size = Integer.parseInt(p.getAttributeValue(1));
	            				// A negative size throws NegativeArraySizeException; zero gives an
	            				// empty array for that page.
	            				entry = new ChannelItem[size];
	            				for(int i = 0; i < size; i++){
	            					entry[i] = new ChannelItem();
	            					entry[i].setSummary(pageTitle);
	            					p.nextTag();
	            					tagName = p.getName();
	            					if(tagName.trim().equals("me")){
			                			String url  = p.getAttributeValue(0);
			                			String title = p.nextText().trim();
			                			entry[i].setUrl(url);
			                			entry[i].setTitle(title);
	            					}
	            					if(Float.valueOf(android.os.Build.VERSION.SDK_INT) < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
		            					p.nextTag();
		                				tagName = p.getName();
	            					}
	            				}
	            				// Steps from the last me child to the page end tag, so the next
	            				// page lookup starts from there.
	            				p.nextTag();
	                			tagName = p.getName();
            				}
            				// A child that is not page adds a null slot, because entry was cleared
            				// after the previous page.
            				vector.addElement(entry);
            				entry = null;
            			}
            			if(Float.valueOf(android.os.Build.VERSION.SDK_INT) < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
	            			p.nextTag();
	            			tagName = p.getName();
            			}
            		}
            		
            		// Runs for every start tag, not only ej, so AppState receives the same vector
            		// object each time and in the end holds every page read.
            		AppState.getInstance().setItemList(vector);
            		break;
                
        	}
        	eventType = p.next();                               
        	entry = null;
        }
	}
	
	/**
	 * Reads one ad record into an AdItem and caches it in the AppState map under its ad id. The
	 * frame starts with an int type. A non-zero type is followed by an int image length, the image
	 * bytes when that length is positive, and a long id, all before the XML. Type 0 carries only
	 * XML; there the id comes from an id element, and the two branches map different elements.
	 */
	public static void parseAdData(byte[] buffer) throws IOException, XmlPullParserException{
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
		DataInputStream dis = new DataInputStream(bais);
		
		AdItem adItem = new AdItem();
		int type = dis.readInt();
		System.out.println("type==========="+type);
		adItem.setType(type);
		if(type != 0){
			int size = dis.readInt();
			if(size > 0){
				checkSize(dis, size, 1);
				byte[] resultBytes = new byte[size];
				dis.read(resultBytes);
				adItem.setImage(BitmapFactory.decodeByteArray(resultBytes, 0, resultBytes.length));
			}
			// The long id is boxed and stored as its decimal text, so 42 becomes "42".
			Long id = dis.readLong();
			System.out.println("id==========="+id);
			adItem.setAdId(String.valueOf(id));
			dis.read(buffer);
			String xml = decodeText(buffer);
			byte[] resultBytes2 = xml.getBytes("UTF-8");
			ByteArrayInputStream xmlBais = new ByteArrayInputStream(resultBytes2);
			XmlPullParser p = Xml.newPullParser();                  
	        p.setInput(xmlBais, "UTF-8");
	        int eventType = p.getEventType();           
			String tagName = null; 
	        while(p.getEventType() != XmlPullParser.END_DOCUMENT){
				tagName = p.getName();
				switch(eventType){
	        		case XmlPullParser.START_TAG:
						 if(tagName.trim().equals("ads")){
							 // Attributes 0 and 1 of ads are action and kind, and both must be
							 // numeric.
							 adItem.setAction(Integer.parseInt(p.getAttributeValue(0)));
							 adItem.setKind(Integer.parseInt(p.getAttributeValue(1)));
		            	}
						 if(tagName.trim().equals("wUrl")){
		            			String url = p.nextText().trim();
		            			adItem.setUrl(url);
		            	}
	            		if(tagName.trim().equals("callNum")){
	            			String callNum = p.nextText().trim();
	            			adItem.setLabel(callNum);
	            		}
	            		// sms text goes to target and vedio text to description. This branch
	            		// shares the ads, wUrl and callNum handling with the type 0 branch.
	            		if(tagName.trim().equals("sms")){
	            			String sms = p.nextText().trim();
	            			adItem.setTarget(sms);
	            		}
	            		if(tagName.trim().equals("vedio")){
	            			String vedio = p.nextText().trim();
	            			adItem.setDescription(vedio);
	            		}
	            		break;
	        	}
	        	eventType = p.next();                               
	        }
		}else{
			dis.read(buffer);
			String xml = decodeText(buffer);
			byte[] resultBytes2 = xml.getBytes("UTF-8");
			ByteArrayInputStream xmlBais = new ByteArrayInputStream(resultBytes2);
			XmlPullParser p = Xml.newPullParser();                  
	        p.setInput(xmlBais, "UTF-8");
	        int eventType = p.getEventType();           
			String tagName = null; 
	        while(p.getEventType() != XmlPullParser.END_DOCUMENT){
				tagName = p.getName();
				switch(eventType){
	        		case XmlPullParser.START_TAG:
						 if(tagName.trim().equals("ads")){
							 adItem.setAction(Integer.parseInt(p.getAttributeValue(0)));
							 adItem.setKind(Integer.parseInt(p.getAttributeValue(1)));
		            	}
						 // Only this branch reads word, content and id. word is stored untrimmed
						 // as subtitle and content as extra, and id becomes the ad id, replacing
						 // whatever the record held.
						 if(tagName.trim().equals("word")){
		            			String word  = p.nextText();
		            			System.out.println("text==========="+word);
		            			adItem.setSubtitle(word);
		            	}
						if(tagName.trim().equals("wUrl")){
	            			String url = p.nextText().trim();
	            			adItem.setUrl(url);
	            		}
	            		if(tagName.trim().equals("callNum")){
	            			String callNum = p.nextText().trim();
	            			adItem.setLabel(callNum);
	            		}
	            		if(tagName.trim().equals("sms")){
	            			String sms = p.nextText().trim();
	            			adItem.setTarget(sms);
	            		}
	            		if(tagName.trim().equals("content")){
	            			String content = p.nextText().trim();
	            			adItem.setExtra(content);
	            		}
	            		 if(tagName.trim().equals("id")){
		            		String id  = p.nextText();
		            		System.out.println("id============"+id);
		            		adItem.setAdId(String.valueOf(id));
		            	}
	            		break;
	        	}
	        	eventType = p.next();                               
	        }
		}
		// The key is the ad id set last; when the id element repeats, the later one wins.
		AppState.getInstance().getCacheMap().put(adItem.getAdId(), adItem);
	}
	
	/**
	 * Reads the home payload in one pass. d sets screen size and device id, pd stores sort
	 * options, and ws stores weather both in AppState and in WidgetDatabase. bk, hw and yh store
	 * news rows in WidgetDatabase tagged with types 2, 0 and 1. Each list is written and then
	 * cleared, so the next block starts empty.
	 */
	public static void parseHomeData(byte[] buffer) throws IOException, XmlPullParserException{
		ByteArrayInputStream xmlBais = new ByteArrayInputStream(buffer);
		String xml = decodeText(buffer);
		byte[] resultBytes = xml.getBytes("UTF-8");
		ByteArrayInputStream xmlBais2 = new ByteArrayInputStream(resultBytes);
		
		XmlPullParser p = Xml.newPullParser();                  
        p.setInput(xmlBais2, "UTF-8");
        int eventType = p.getEventType();           
		String tagName = null; 
        // These three lists are reused across blocks and cleared after every database write.
        List<WidgetNewsItem> newsList = new ArrayList<WidgetNewsItem>();
        List<WeatherInfo> weathers = new ArrayList<WeatherInfo>();
        List<SortItem> sortList = new ArrayList<SortItem>();
        while(p.getEventType() != XmlPullParser.END_DOCUMENT){
			tagName = p.getName();
			switch(eventType){
        		case XmlPullParser.START_TAG:
        			// Attribute 0 of d becomes ApiConfig.screenSize and attribute 1
        			// ApiConfig.deviceId.
        			if(tagName.trim().equals("d")){
        				ApiConfig.screenSize = p.getAttributeValue(0);
        				ApiConfig.deviceId = p.getAttributeValue(1);
        			}
            		else if(tagName.trim().equals("pd")){
						// Each sort child gives an id and a name, and every option starts with
						// selected "0".
						int pageCount = Integer.parseInt(p.getAttributeValue(0));
						if(pageCount > 0){
							for(int i = 0; i < pageCount; i++){
								SortItem entry = new SortItem();
                				p.nextTag();
                				tagName = p.getName();
                				if(tagName.trim().equals("sort")){
                					entry.id = p.getAttributeValue(0);
                					entry.name = p.getAttributeValue(1);
                					entry.selected = "0";
		            			}
                				// sort is read as an empty element, so this reaches its end tag;
                				// after the loop one more nextTag lands on the pd end tag.
                				p.nextTag();
		                		tagName = p.getName();
		                		sortList.add(entry);
							}
						}
						p.nextTag();
                		tagName = p.getName();
                		// Options are inserted only when at least one was read, so an empty pd
                		// leaves the stored options alone.
                		if(!sortList.isEmpty()){
							WidgetDatabase.insertOptions(sortList);
							sortList.clear();
						}
            		}
		            else if(tagName.trim().equals("ws")) {
						String city = p.getAttributeValue(0);
        				int numSize = Integer.parseInt(p.getAttributeValue(1));
        				WeatherInfo[] entries = new WeatherInfo[numSize];
        				for(int i = 0; i < numSize; i++){
        					p.nextTag();
        					String weatherType = p.getName();
        					entries[i] = new WeatherInfo();
        					if(weatherType.trim().equals("w")) {
				            	entries[i].setCity(city);
				            	entries[i].setImgType(Integer.parseInt(p.getAttributeValue(0)));
				            	entries[i].setDateTime(p.getAttributeValue(1));
				            	entries[i].setWeatherType(p.getAttributeValue(2));
				            	entries[i].setWindType(p.getAttributeValue(3));
				            	entries[i].setTemperature(p.getAttributeValue(4));
				            }
        					p.nextTag();
            				tagName = p.getName();
            				weathers.add(entries[i]);
						}
        				p.nextTag();
        				tagName = p.getName();
        				AppState.getInstance().setWeatherForecasts(entries);
        				
        				// Stored weather is cleared and rewritten only when this block had
        				// entries, so an empty ws keeps the old rows.
        				if(!weathers.isEmpty()){
							WidgetDatabase.clearWeather();
							WidgetDatabase.insertWeather(weathers);
							weathers.clear();
						}
            		}else if(!tagName.trim().equals("sc")){
            			// bk news carry six attributes: mid, nid, sName, d1, d2 and t. Each has a
            			// t child for the title and a c child for the content, both stored
            			// untrimmed.
            			if(tagName.trim().equals("bk")) {
							int size = Integer.parseInt(p.getAttributeValue(0).trim());
	            			if(size > 0){
	            				WidgetNewsItem entry = null;
	            				for(int i = 0; i < size; i++){
	            					entry = new WidgetNewsItem();
	            					p.nextTag();
	            					tagName = p.getName();
	            					if(tagName.equals("news")){
		        						entry.mid = p.getAttributeValue(0).trim();
		        						entry.nid = p.getAttributeValue(1).trim();
		        						entry.sName = p.getAttributeValue(2).trim();
		        						entry.d1 = p.getAttributeValue(3).trim();
		        						entry.d2 = p.getAttributeValue(4).trim();
		        						entry.t = p.getAttributeValue(5).trim();
		        						entry.type = "2";
		        						// Walks from news to t, reads its text, then moves on to
		        						// c. The API-level steps keep the cursor aligned as in the
		        						// other list readers, and the nextTag after the block
		        						// reaches the news end tag.
		        						p.nextTag();
		            					tagName = p.getName();
		            					if(tagName.equals("t")){
		        	        				entry.title = p.nextText();
		            					}
			            				if(Float.valueOf(android.os.Build.VERSION.SDK_INT) < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				            				p.nextTag();
				        					tagName = p.getName();
			            				}
			            				p.nextTag();
			        					tagName = p.getName();
			        					if(tagName.equals("c")){
			        						entry.content = p.nextText();
			        					}
			        					if(Float.valueOf(android.os.Build.VERSION.SDK_INT) < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				        					p.nextTag();
				            				tagName = p.getName();
			        					}
		        					}
	        						p.nextTag();
	                				tagName = p.getName();
	                				newsList.add(entry);
	            				}
	            			}
	        				// After insertion, trimWidgets is called with 2, the same number used
	        				// as these rows' type.
	        				if(!newsList.isEmpty()){
								WidgetDatabase.insertWidgets(newsList);
								newsList.clear();
								IbiduApplication.dbHelper.trimWidgets(2);
							}
	            		}else if(tagName.trim().equals("hw")) {
							int size = Integer.parseInt(p.getAttributeValue(0).trim());
	            			if(size > 0){
	            				WidgetNewsItem entry = null;
	            				for(int i = 0; i < size; i++){
	            					entry = new WidgetNewsItem();
	            					p.nextTag();
	            					tagName = p.getName();
	            					if(tagName.equals("news")){
		        						entry.id = p.getAttributeValue(0).trim();
		        						entry.sName = p.getAttributeValue(1).trim();
		        						entry.d1 = p.getAttributeValue(2).trim();
		        						entry.d2 = p.getAttributeValue(3).trim();
		        						entry.t = p.getAttributeValue(4).trim();
		        						entry.type = "0";
		        						p.nextTag();
		            					tagName = p.getName();
		            					if(tagName.equals("t")){
		        	        				entry.title = p.nextText();
		            					}
			            				if(Float.valueOf(android.os.Build.VERSION.SDK_INT) < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				            				p.nextTag();
				        					tagName = p.getName();
			            				}
			            				p.nextTag();
			        					tagName = p.getName();
			        					if(tagName.equals("c")){
			        						entry.content = p.nextText();
			        					}
			        					if(Float.valueOf(android.os.Build.VERSION.SDK_INT) < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				        					p.nextTag();
				            				tagName = p.getName();
			        					}
		        					}
	        						p.nextTag();
	                				tagName = p.getName();
	                				newsList.add(entry);
	            				}
	            			}
	        				if(!newsList.isEmpty()){
								WidgetDatabase.insertWidgets(newsList);
								newsList.clear();
								IbiduApplication.dbHelper.trimWidgets(0);
							}
	            		}else if(tagName.trim().equals("yh")) {
							int size = Integer.parseInt(p.getAttributeValue(0).trim());
	            			if(size > 0){
	            				WidgetNewsItem entry = null;
	            				for(int i = 0; i < size; i++){
	            					entry = new WidgetNewsItem();
	            					p.nextTag();
	            					tagName = p.getName();
	            					if(tagName.equals("news")){
		        						entry.id = p.getAttributeValue(0).trim();
		        						entry.sName = p.getAttributeValue(1).trim();
		        						entry.d1 = p.getAttributeValue(2).trim();
		        						entry.d2 = p.getAttributeValue(3).trim();
		        						entry.t = p.getAttributeValue(4).trim();
		        						entry.type = "1";
		        						p.nextTag();
		            					tagName = p.getName();
		            					if(tagName.equals("t")){
		        	        				entry.title = p.nextText();
		            					}
			            				if(Float.valueOf(android.os.Build.VERSION.SDK_INT) < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				            				p.nextTag();
				        					tagName = p.getName();
			            				}
			            				p.nextTag();
			        					tagName = p.getName();
			        					if(tagName.equals("c")){
			        						entry.content = p.nextText();
			        					}
			        					if(Float.valueOf(android.os.Build.VERSION.SDK_INT) < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				        					p.nextTag();
				            				tagName = p.getName();
			        					}
		        					}
	        						p.nextTag();
	                				tagName = p.getName();
	                				newsList.add(entry);
	            				}
	            			}
	        				if(!newsList.isEmpty()){
								WidgetDatabase.insertWidgets(newsList);
								newsList.clear();
								IbiduApplication.dbHelper.trimWidgets(1);
							}
	            		}
            		}
        			break;
        	}
        	eventType = p.next();                               
        }
	}
	/**
	 * Unwraps the payload text. When AppConfig.defaultPage is "1", the buffer starts with an int
	 * length followed by that many compressed bytes, which Decompressor expands into UTF-8.
	 * Otherwise the buffer starts with a readUTF string. Any failure is printed and an empty
	 * string is returned, so callers then parse empty input.
	 */
	private static String decodeText(byte[] buffer){
		String xml = "";
		if(AppConfig.defaultPage.equals("1")){
			// length-prefixed compressed payload
			ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
			DataInputStream dis = new DataInputStream(bais);
			try {
				// The unit is 1 because the length counts bytes; a length larger than what follows
				// throws and lands in the catch.
				int size = checkSize(dis, dis.readInt(), 1);
				buffer = new byte[size];
				dis.read(buffer, 0, size);
				byte[] uncompressed = Decompressor.decompress(buffer);
				xml = new String(uncompressed, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
			DataInputStream dis = new DataInputStream(bais);
			try {
				xml = dis.readUTF();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return xml;
	}
	
	/**
	 * Guards every length read from a frame. It rejects a negative size, or one whose size × unit
	 * exceeds the bytes still available, and returns the size for inline use. The long cast keeps
	 * the product exact; as an int, 600000000 × 4 would overflow to a negative number and pass the
	 * test.
	 */
	private static int checkSize(DataInputStream dis, int size, int unit) throws IOException{
		if(size < 0 || (long)size * unit > dis.available()){
			throw new IOException("invalid size: " + size);
		}
		return size;
	}
	
	/**
	 * Reads an int length and that many image bytes. A length of 0 returns null without reading
	 * further, and a negative length throws from checkSize.
	 */
	public static Bitmap decodeBitmap(byte[] buffer) throws IOException{
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
		DataInputStream dis = new DataInputStream(bais);
		int aSize = dis.readInt();
		byte[] resultBytes;
		Bitmap small = null;
		if(aSize != 0){
			checkSize(dis, aSize, 1);
			resultBytes = new byte[aSize];
			dis.read(resultBytes);
			small = BitmapFactory.decodeByteArray(resultBytes, 0, resultBytes.length);
			dis.close();
			bais.close();
		}
		
		return small;
	}
	/**
	 * Splits on every occurrence of separator and keeps empty pieces; returns null for null or
	 * empty input. "a,b,c" gives a, b and c, and "a," gives a and an empty string.
	 */
	private static String[] split(String original,String separator){  
	   if(original == null || original.equals("")) return null;
	   Vector nodes=new Vector();  
	   int index=original.indexOf(separator);  
	   int start = 0;
	   while(index<original.length() && index !=-1){  
	    String onePart=original.substring(start,index);  
	    nodes.addElement(onePart);  
	    start = index + separator.length();
	    index=original.indexOf(separator,index+separator.length());  
	   }  
	   // The last piece starts at start + 1 - separator length, which equals start for the
	   // one-character comma every caller in this class passes.
	   start++;
	   String newPart = original.substring(start - separator.length());
	   nodes.addElement(newPart);  
	   String[] splitStr =new String[nodes.size()];  
	   for(int i=0; i<nodes.size();i++){  
	    splitStr[i]=(String)nodes.elementAt(i);  
	   }  
	   return splitStr;  
	}  
	
	/**
	 * Skips a leading int, then reads an int length and that many image bytes and decodes them.
	 */
	public static Bitmap decodeBitmapWithHeader(byte[] buffer) throws IOException{
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
		DataInputStream dis = new DataInputStream(bais);
		int aSize = dis.readInt();
		int bSize = checkSize(dis, dis.readInt(), 1);
		byte[] resultBytes = new byte[bSize];
		dis.read(resultBytes);
		Bitmap small = BitmapFactory.decodeByteArray(resultBytes, 0, resultBytes.length);
		dis.close();
		bais.close();
		return small;
	}
	
	// splits into rows of ten values each
	private static String[][] splitGrid(String original, String separator) {
		// Null or empty input yields null rather than an empty grid.
		if (original == null || original.equals(""))
			return null;
		// The pieces are found exactly as in split, including the last-piece rule for a
		// one-character separator.
		Vector nodes = new Vector();
		int index = original.indexOf(separator);
		int start = 0;
		while (index < original.length() && index != -1) {
			String onePart = original.substring(start, index);
			nodes.addElement(onePart);
			start = index + separator.length();
			index = original.indexOf(separator, index + separator.length());
		}
		start++;
		String newPart = original.substring(start - separator.length());
		nodes.addElement(newPart);
		String[][] splitStr;
		// Rows round up. 23 pieces give (23 + 9) / 10 = 3 rows, and the last row holds pieces 20
		// to 22 followed by seven null cells.
		int rows = (nodes.size() + 10 - 1) / 10;
		splitStr = new String[rows][10];
		int m = 0;
		for (int i = 0; i < rows; i++) {
			for(int j = 0; j < 10; j++){
				if(nodes.size() > m && nodes.elementAt(m) != null){
					splitStr[i][j] = (String) nodes.elementAt(m);
					m++;
				}
			}
		}
		return splitStr;
	}
	
	/**
	 * Reads a reader page. me creates a fresh ReaderPage in currentMe and sets
	 * ApiConfig.channelId, newses attaches positioned news items to it, and user and order update
	 * the shared item data. name elements are ignored.
	 */
	public static void parseMeData(byte[] buffer) throws IOException, XmlPullParserException{
		ByteArrayInputStream xmlBais = new ByteArrayInputStream(buffer);
		String xml = decodeText(buffer);
		byte[] resultBytes = xml.getBytes("UTF-8");
		ByteArrayInputStream xmlBais2 = new ByteArrayInputStream(resultBytes);
		XmlPullParser p = Xml.newPullParser();                  
        p.setInput(xmlBais2, "UTF-8");
        int eventType = p.getEventType();           
		String tagName = null; 
        Hashtable images = null;
        while(p.getEventType() != XmlPullParser.END_DOCUMENT){
			tagName = p.getName();
			switch(eventType){
        		case XmlPullParser.START_TAG:
        			if(tagName.equals("me")) {
        				currentMe = new ReaderPage();
        				// me attributes in order: 0 page count, 1 mode, 2 width, 3 height, 4
        				// channel id.
        				currentMe.setPageCount(Integer.parseInt(p.getAttributeValue(0)));
        				currentMe.setMode(Integer.parseInt(p.getAttributeValue(1)));
        				currentMe.setWidth(Integer.parseInt(p.getAttributeValue(2)));
        				currentMe.setHeight(Integer.parseInt(p.getAttributeValue(3)));
        				ApiConfig.channelId = p.getAttributeValue(4);
	            	}
        			else if(!tagName.equals("name")){
        				// newses needs a ReaderPage in currentMe, from this response or a previous
        				// call; the item count is set only when positive.
        				if(tagName.equals("newses")){
							int size = Integer.parseInt(p.getAttributeValue(0));
	            			if(size > 0){
	            				currentMe.setItemCount(size);
	            				NewsItem[] entries = new NewsItem[size];
	            				for(int i = 0; i < size; i++){
	            					p.nextTag();
	            					tagName = p.getName();
	            					if(tagName.equals("news")){
	            						entries[i] = new NewsItem();
		        						entries[i].setNid(p.getAttributeValue(0));
		        						entries[i].setType(p.getAttributeValue(1));
		        						// Geometry is copied unchanged when screen and preview
		        						// sizes match. Otherwise x values scale by screenHeight /
		        						// previewHeight and y values by screenWidth /
		        						// previewWidth, so left 100 with previewHeight 800 and
		        						// screenHeight 1280 becomes 160.
		        						if(AppConfig.screenHeight == AppConfig.previewHeight && AppConfig.screenWidth == AppConfig.previewWidth){
		        							entries[i].setLeft(Integer.parseInt(p.getAttributeValue(2)));
			        						entries[i].setTop(Integer.parseInt(p.getAttributeValue(3)));
			        						entries[i].setWidth(Integer.parseInt(p.getAttributeValue(4)));
			        						entries[i].setHeight(Integer.parseInt(p.getAttributeValue(5)));
		        						}else{
		        							entries[i].setLeft(Integer.parseInt(p.getAttributeValue(2))*AppConfig.screenHeight/AppConfig.previewHeight);
			        						entries[i].setTop(Integer.parseInt(p.getAttributeValue(3))*AppConfig.screenWidth/AppConfig.previewWidth);
			        						entries[i].setWidth(Integer.parseInt(p.getAttributeValue(4))*AppConfig.screenHeight/AppConfig.previewHeight);
			        						entries[i].setHeight(Integer.parseInt(p.getAttributeValue(5))*AppConfig.screenWidth/AppConfig.previewWidth);
		        						}
		        						entries[i].setIn(Integer.parseInt(p.getAttributeValue(6)));
		        						entries[i].setPriority(Integer.parseInt(p.getAttributeValue(7)));
		        						// Attribute 8 is a comma list of ad ids, and an empty
		        						// value gives null.
		        						String zs = p.getAttributeValue(8);
	    								String []zsAdIds = split(zs, ",");
	    								entries[i].setAdIds(zsAdIds);
		        						p.nextTag();
		            					tagName = p.getName();
		            					if(tagName.equals("title")){
		        	        				entries[i].setTitle(p.nextText().trim());
		            					}
		            					if(Float.valueOf(android.os.Build.VERSION.SDK_INT) < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			            					p.nextTag();
			                				tagName = p.getName();
		            					}
		            					p.nextTag();
		            					tagName = p.getName();
		            					// content holds a sort number and a block count, and each
		            					// block maps its first attribute to its trimmed text.
		            					// images is reset for each content element, so one without
		            					// blocks gives the item null extras.
		            					if(tagName.equals("content")){
		        	        				entries[i].setSort(Integer.parseInt(p.getAttributeValue(0)));
		        	        				int size2 = Integer.parseInt(p.getAttributeValue(1));
		        	        				images = null;
		        	        				if(size2 > 0){
		        	        					images = new Hashtable(size2);
		        	        					for(int k = 0; k < size2; k++){
				        	        				p.nextTag();
				        	        				tagName = p.getName();
				        	        				if(tagName.equals("block")){
				        	        					String sort = p.getAttributeValue(0);
				        	        					String item = p.nextText().trim();
				        	        					images.put(sort, item);
				        	        				}
				        	        				if(Float.valueOf(android.os.Build.VERSION.SDK_INT) < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
						            					p.nextTag();
						                				tagName = p.getName();
					            					}
			        	        				}
			        	        			}
				        	        		// Reaches the content end tag; the nextTag after this
				        	        		// branch then reaches the news end tag.
				        	        		p.nextTag();
				                			tagName = p.getName();
				                			entries[i].setExtras(images);
		            					}
		            				}
	            					p.nextTag();
	            					tagName = p.getName();
	        					}
	            				// Children not named news leave null slots in the array.
	            				currentMe.setItems(entries);
	            				entries = null;
	            			}
	            		}
						else if(tagName.equals("user")) {
			            	// Attribute 1 is the type. The url is attribute 3 when more than three
			            	// attributes are present and attribute 2 otherwise. The text is read
			            	// only to move the cursor past it.
			            	AppState.getInstance().getItemData().setType(Integer.parseInt(p.getAttributeValue(1)));
							if(p.getAttributeCount() > 3){
								AppState.getInstance().getItemData().setUrl(p.getAttributeValue(3));
							}else{
								AppState.getInstance().getItemData().setUrl(p.getAttributeValue(2));
							}
			            	p.nextText().trim();
			            }
						else if(tagName.equals("order")) {
							// Attribute 0 counts the children, and the optional attribute 1 is a
							// comma list stored as tags. Each child maps its first attribute to
							// its untrimmed text; a count of zero or less clears the extras.
							int size = Integer.parseInt(p.getAttributeValue(0));
							if(p.getAttributeCount() > 1){
								String labels = p.getAttributeValue(1);
								AppState.getInstance().setTags(split(labels, ","));
								labels = null;
							}
							if(size > 0){
								Hashtable extras = new Hashtable(size);
								for(int i = 0; i < size; i++){
									p.nextTag();
									tagName = p.getName();
									extras.put(p.getAttributeValue(0), p.nextText());
									if(Float.valueOf(android.os.Build.VERSION.SDK_INT) < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
										p.nextTag();
			            				tagName = p.getName();
									}
								}
								AppState.getInstance().getItemData().setExtras(extras);
								extras = null;
							}else{
								AppState.getInstance().getItemData().setExtras(null);
							}
		            	}
        			}
            		break;
        	}
        	eventType = p.next();                               
        }
        
	}
	
	/**
	 * Reads the settings payload. si, title, oMe and nMe fill a local AboutInfo and some static
	 * ApiConfig fields, mi adds a key/value pair to the AppState extra map, and mes builds the
	 * pending content list. user, charge, order and update fill the shared item data.
	 */
	public static void parseSettings(byte[] buffer) throws IOException, XmlPullParserException{
		ByteArrayInputStream xmlBais = new ByteArrayInputStream(buffer);
		String xml = decodeText(buffer);
		byte[] resultBytes = xml.getBytes("UTF-8");
		ByteArrayInputStream xmlBais2 = new ByteArrayInputStream(resultBytes);
		XmlPullParser p = Xml.newPullParser();                  
        p.setInput(xmlBais2, "UTF-8");
		AboutInfo entry = new AboutInfo();
        ItemData itemData = AppState.getInstance().getItemData();
        int eventType = p.getEventType();           
		String tagName = null; 
        while(p.getEventType() != XmlPullParser.END_DOCUMENT){
			tagName = p.getName();
			switch(eventType){
        		case XmlPullParser.START_TAG:
            		if(tagName.equals("si")) {
            			String summary = null;
    					summary = p.getAttributeValue(0);
    					entry.setRemark(summary);
    					// The si attribute also becomes ApiConfig.appName.
    					ApiConfig.appName = summary;
            		}
            		else if(p.getName().equals("title")){
	            		String title = null;
            			title = p.nextText();
	            		entry.setTitle(title);
					}
					else if(p.getName().equals("oMe")){
	            		String publisher = p.getAttributeValue(0);
	            		entry.setPublisher(publisher);
						int pageCount = Integer.parseInt(p.getAttributeValue(1));
						entry.setPageCount(pageCount);
						String category = p.nextText();
						entry.setCategory(category);
					}
					else if(p.getName().equals("nMe")){
	            		String nid = p.getAttributeValue(0);
	            		entry.setSummary(nid);
	            		// The first nMe attribute is written to the summary, the channel id and
	            		// the app version alike.
	            		ApiConfig.channelId = p.getAttributeValue(0);
	            		ApiConfig.appVersion = p.getAttributeValue(0);
						int pageSize = Integer.parseInt(p.getAttributeValue(1));
						entry.setPageSize(pageSize);
						String coverUrl = p.nextText();
						entry.setCoverUrl(coverUrl);
					}else if(tagName.equals("mi")){
						// The key comes from mi and the value is the text of its first child. The
						// nextTag calls that follow move the cursor past the child and past mi
						// before the outer loop continues.
						String key = p.getAttributeValue(0);
            			p.nextTag();
        				tagName = p.getName();
            			AppState.getInstance().getExtraMap().put(key, p.nextText());
    					p.nextTag();
        				tagName = p.getName();
        				p.nextTag();
        				tagName = p.getName();
						if(Float.valueOf(android.os.Build.VERSION.SDK_INT) < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
        					p.nextText();
						}
            		}
            		else if(tagName.equals("mes")) {
						// The count of me children is stored as AppState state even when zero; the
						// pending list is replaced only when the count is positive.
						int state = Integer.parseInt(p.getAttributeValue(0));
						AppState.getInstance().setState(state);
						if(state > 0){
            				Vector contentItemList = new Vector();
            				for(int a = 0; a < state; a++){
            					ContentItem contentItem = new ContentItem();
            					p.nextTag();
            					tagName = p.getName();
            					// Each me gives an int id, a name child and a newses child. Each
            					// news has an int id, an int price and a text name, and a price of
            					// 2 copies that name into the about entry's author.
            					if(tagName.equals("me")){
	            					int id = Integer.parseInt(p.getAttributeValue(0));
	            					contentItem.setId(id);
	            					p.nextTag();
	            					tagName = p.getName();
	            					if(tagName.equals("name")){
	            						contentItem.setTitle(p.nextText());
	            					}
	            					if(Float.valueOf(android.os.Build.VERSION.SDK_INT) < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
		            					p.nextTag();
		                				tagName = p.getName();
	            					}
	            					p.nextTag();
	        						tagName = p.getName();
	        						if(tagName.equals("newses")){
	        							int size = Integer.parseInt(p.getAttributeValue(0));
		            					if(size > 0){
		            						NewsLink[] entries = new NewsLink[size];
		            						for(int i = 0; i < size; i++){
		            							entries[i] = new NewsLink();
		                						p.nextTag();
		                						tagName = p.getName();
		                						if(tagName.equals("news")){
			                						entries[i].setId(Integer.parseInt(p.getAttributeValue(0)));
			                						entries[i].setPrice(Integer.parseInt(p.getAttributeValue(1)));
			                						entries[i].setName(p.nextText());
			                						if(entries[i].getPrice() == 2) {
			                							entry.setAuthor(entries[i].getName());
			                						}
			                					}
		            							if(Float.valueOf(android.os.Build.VERSION.SDK_INT) < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
					            					p.nextTag();
					                				tagName = p.getName();
				            					}
		            						}
		            						contentItem.setOptions(entries);
		            						entries = null;
		            					}
		            					// Moves to the newses end tag, and the nextTag after the
		            					// branch reaches the me end tag.
		            					p.nextTag();
			            				tagName = p.getName();
	            					}
	            					p.nextTag();
		            				tagName = p.getName();
	            				}
	            				// An entry is added even when the child is not me, so the list
	            				// always holds the announced count.
	            				contentItemList.addElement(contentItem);
	            				contentItem = null;
            				}
            				AppState.getInstance().setPendingList(contentItemList);
            				contentItemList = null;
            			}
            		}
            		else if(tagName.equals("user")) {
	            		// Attribute 0 of user is both the item image and the trimmed
	            		// ApiConfig.deviceId. Attribute 1 is the numeric type, 2 the score and 3
	            		// the url, and the trimmed text is the author.
	            		itemData.setImage(p.getAttributeValue(0));
	            		ApiConfig.deviceId = p.getAttributeValue(0).trim();
	            		itemData.setType(Integer.parseInt(p.getAttributeValue(1)));
	            		itemData.setScore(p.getAttributeValue(2));
	            		AppState.getInstance().getItemData().setUrl(p.getAttributeValue(3));
	            		itemData.setAuthor(p.nextText().trim());
	            	}
					else if(tagName.equals("charge")) {
						// Attribute 0 counts mp children, each mapping its first attribute to its
						// text; zero or less clears the attributes.
						int setType = Integer.parseInt(p.getAttributeValue(0));
						if(setType > 0){
							Hashtable attrs = new Hashtable(setType);
							for(int k = 0; k < setType; k++){
								p.nextTag();
								tagName = p.getName();
								if(tagName.equals("mp")){
									attrs.put(p.getAttributeValue(0), p.nextText());
								}
								if(Float.valueOf(android.os.Build.VERSION.SDK_INT) < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			            					p.nextTag();
			                				tagName = p.getName();
			            				}
							}
							itemData.setAttributes(attrs);
							attrs = null;
						}else{
							itemData.setAttributes(null);
						}
        				
	            	}
					else if(tagName.equals("order")) {
						int size = Integer.parseInt(p.getAttributeValue(0));
						if(size > 0){
							Hashtable extras = new Hashtable(size);
							for(int i = 0; i < size; i++){
								p.nextTag();
								tagName = p.getName();
								extras.put(p.getAttributeValue(0), p.nextText());
								if(Float.valueOf(android.os.Build.VERSION.SDK_INT) < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			            					p.nextTag();
			                				tagName = p.getName();
			            				}
							}
							itemData.setExtras(extras);
							extras = null;
						}else{
							itemData.setExtras(null);
						}
	            	}
					else if(tagName.equals("update")) {
						// An update is ignored while the item position is -1. Operation 1 selects
						// the item and reads a url child into the time field, and 0 deselects it.
						// Other values only apply the optional position from attribute 1.
						if(AppState.getInstance().getItemData().getPosition() != -1){
							int operation = Integer.parseInt(p.getAttributeValue(0));
							if(p.getAttributeCount() > 1){
								itemData.setPosition(Integer.parseInt(p.getAttributeValue(1)));
							}
							if(operation == 1){
								itemData.setSelected(true);
								p.nextTag();
								tagName = p.getName();
								if(tagName.equals("url")){
		        					String url = p.nextText().trim();
		        					itemData.setTime(url);
		        				}
							}else if(operation == 0){
								itemData.setSelected(false);
							}
						}
						
	            	}
				break;
        	}
        	eventType = p.next();                               
        }
	}
	
	/**
	 * Reads media configuration. mi sets ApiConfig.deviceModel, medias writes media records to
	 * WidgetDatabase, and areas and sorts build Issue maps keyed by id. default sets the loaded
	 * flag, the top banners and three middle ad slots, and adNode sets up to three tiles. user,
	 * charge and update fill the shared item data as in parseSettings.
	 */
	public static void parseMediaConfig(byte[] buffer) throws IOException, XmlPullParserException{
		ByteArrayInputStream xmlBais = new ByteArrayInputStream(buffer);
		String xml = decodeText(buffer);
		byte[] resultBytes = xml.getBytes("UTF-8");
		ByteArrayInputStream xmlBais2 = new ByteArrayInputStream(resultBytes);
		
		XmlPullParser p = Xml.newPullParser();                  
        p.setInput(xmlBais2, "UTF-8");
        ItemData itemData = AppState.getInstance().getItemData();
        int eventType = p.getEventType();           
		String tagName = null; 
        Hashtable bookmarks = null;
        Hashtable favorites = null;
        Hashtable mediaMap = null;
        while(p.getEventType() != XmlPullParser.END_DOCUMENT){
			tagName = p.getName();
			switch(eventType){
        		case XmlPullParser.START_TAG:
        			// mi and medias are separate ifs, so each tag is tested against both before
        			// the else-if chain.
        			if(tagName.equals("mi")) {
            			ApiConfig.deviceModel = p.getAttributeValue(0);
            		}
        			if(tagName.equals("medias")) {
            			int mediaSize = Integer.parseInt(p.getAttributeValue(0));
            			if(mediaSize > 0){
            				mediaMap = new Hashtable(mediaSize);
            				for(int k = 0; k < mediaSize; k++){
            					MediaItem item = new MediaItem();
            					p.nextTag();
            					tagName = p.getName();
            					if(tagName.equals("media")){
	            					// media attributes in order: id, name, update time, media
	            					// type, period type, page number, read times, collect times.
	            					// The map is keyed by id, so a repeated id keeps only the
	            					// later record.
	            					item.setMediaId(p.getAttributeValue(0));
	            					item.setMediaName(p.getAttributeValue(1));
	            					item.setUpdateTime(p.getAttributeValue(2));
	            					item.setMediaType(p.getAttributeValue(3));
	            					item.setPeriodType(p.getAttributeValue(4));
	            					item.setPageNumber(p.getAttributeValue(5));
	            					item.setReadTimes(p.getAttributeValue(6));
	            					item.setCollectTimes(p.getAttributeValue(7));
            					}
            					p.nextTag();
	            				tagName = p.getName();
            					mediaMap.put(item.getMediaId(), item);
            					item = null;
            				}
            				// Written to the database only when the count is positive; otherwise
            				// nothing is cleared.
            				WidgetDatabase.insertMedias(mediaMap);
            				mediaMap = null;
            			}
            		}
            		else if(tagName.equals("areas")) {
            			int markSize = Integer.parseInt(p.getAttributeValue(0));
            			if(markSize > 0){
            				bookmarks = new Hashtable(markSize);
            				for(int a = 0; a < markSize; a++){
            					Issue item = new Issue();
            					p.nextTag();
            					tagName = p.getName();
            					if(tagName.equals("area")){
	            					item.setId(p.getAttributeValue(0));
	            					item.setTitle(p.getAttributeValue(1));
	            					// Attribute 2 is kept both as a flat list and as a grid of ten
	            					// per row, and attribute 3 as extras. Attribute 2 must be
	            					// non-empty, because split returns null for an empty string
	            					// and the [0] lookup below dereferences the result.
	            					item.setUrls(split(p.getAttributeValue(2), ","));
	            					item.setTable(splitGrid(p.getAttributeValue(2), ","));
	            					item.setExtras(split(p.getAttributeValue(3), ","));
            					}
            					p.nextTag();
	            				tagName = p.getName();
            					// An area whose first url is "-1" is read but left out of the map.
            					if(!item.getUrls()[0].equals("-1")){
	            					bookmarks.put(item.getId(), item);
	            				}
            					item = null;
            				}
            				AppState.getInstance().setSettingsMap(bookmarks);
            				bookmarks = null;
            			}else{
            				// An areas element with a zero or negative count stores null rather
            				// than an empty map.
            				AppState.getInstance().setSettingsMap(null);
            			}
	            	}
            		else if(tagName.equals("sorts")) {
            			int markSize = Integer.parseInt(p.getAttributeValue(0));
            			if(markSize > 0){
            				favorites = new Hashtable(markSize);
            				for(int a = 0; a < markSize; a++){
            					Issue item = new Issue();
            					p.nextTag();
            					tagName = p.getName();
            					if(tagName.equals("sort")){
	            					item.setId(p.getAttributeValue(0));
	            					item.setTitle(p.getAttributeValue(1));
	            					item.setUrls(split(p.getAttributeValue(2), ","));
	            					item.setTable(splitGrid(p.getAttributeValue(2), ","));
	            					item.setExtras(split(p.getAttributeValue(3), ","));
            					}
            					p.nextTag();
	            				tagName = p.getName();
            					// Same rule as areas: a first url of "-1" excludes the sort, and
            					// the map goes to the option map instead.
            					if(!item.getUrls()[0].equals("-1")){
            						favorites.put(item.getId(), item);
	            				}
            					item = null;
            				}
            				AppState.getInstance().setOptionMap(favorites);
            				favorites = null;
            			}else{
            				AppState.getInstance().setOptionMap(null);
            			}
	            	}
					else if(tagName.equals("default")){
						// Values 0 and 1 set the loaded flag; any other value leaves it unchanged.
						switch(Integer.parseInt(p.getAttributeValue(0))){
							case 0:
								AppState.getInstance().setLoaded(false);
								break;
							case 1:
								AppState.getInstance().setLoaded(true);
								break;
						}
						// The first child of default is expected to be top, whose attribute gives
						// the number of t children.
						p.nextTag();
						tagName = p.getName();
						if(tagName.equals("top")){
							int topCount = Integer.parseInt(p.getAttributeValue(0));
	        				if(topCount > 0){
	        					Issue[] bannerSlots = new Issue[topCount];
	        					for(int a = 0; a < topCount; a++){
	        						bannerSlots[a] = new Issue();
	        						p.nextTag();
	            					tagName = p.getName();
	            					if(tagName.equals("t")){
		            					// t attributes: 0 count, 1 page, 2 title, 3 urls (kept
		            					// flat and in rows of ten), 4 id, 5 extras. A count of -1
		            					// also turns attribute 5 into tiles for AppState.
		            					bannerSlots[a].setCount(Integer.parseInt(p.getAttributeValue(0)));
		            					bannerSlots[a].setPage(Integer.parseInt(p.getAttributeValue(1)));
		            					bannerSlots[a].setTitle(p.getAttributeValue(2));
		            					bannerSlots[a].setUrls(split(p.getAttributeValue(3), ","));
		            					bannerSlots[a].setTable(splitGrid(p.getAttributeValue(3), ","));
		            					bannerSlots[a].setId(p.getAttributeValue(4));
		            					bannerSlots[a].setExtras(split(p.getAttributeValue(5), ","));
		            					if(bannerSlots[a].getCount() == -1){
		            						// Each comma piece becomes a named tile; "a,b,c,d"
		            						// yields four tiles, of which only the first three are
		            						// stored.
		            						String[] items = DialogUtil.splitString(p.getAttributeValue(5), ",");
		            						if(items != null && items.length > 0){
		            							Tile[] tiles = new Tile[items.length];
			            						for(int i = 0; i < tiles.length; i++){
			            							tiles[i] = new Tile();
			            							tiles[i].setName(items[i]);
			            						}
			            						// at most three tiles are kept
			            						if(tiles.length > 3){
			            							Tile[] firstTiles = new Tile[3];
			            							firstTiles[0] = tiles[0];
			            							firstTiles[1] = tiles[1];
			            							firstTiles[2] = tiles[2];
			            							AppState.getInstance().setTiles(firstTiles);
			            						}else{
			            							AppState.getInstance().setTiles(tiles);
			            						}
			            					}
		            					}
	            					}
									// Moves to the t end tag; after the loop the next nextTag
									// reaches the top end tag.
									p.nextTag();
		                			tagName = p.getName();
	        					}
	        					p.nextTag();
	        					tagName = p.getName();
	        					AppState.getInstance().setBannerSlots(bannerSlots);
	        				}else{
								// A zero or negative count stores null banner slots.
								AppState.getInstance().setBannerSlots(null);
							}
						}
						p.nextTag();
						tagName = p.getName();
						if(tagName.equals("middle")){
	        				// The middle block always holds exactly three m children, and a count
	        				// of 3 means that slot gets no url list. These slots are the ones
	        				// parseNewsCollect searches by title.
	        				Issue[] ads = new Issue[3];
	        				for(int a = 0; a < 3; a++){
	        					ads[a] = new Issue();
	        					p.nextTag();
	        					tagName = p.getName();
	        					if(tagName.equals("m")){
	            					ads[a].setCount(Integer.parseInt(p.getAttributeValue(0)));
	            					ads[a].setTitle(p.getAttributeValue(1));
	            					if(ads[a].getCount() != 3){
	            						ads[a].setUrls(split(p.getAttributeValue(2), ","));
	            					}
	        					}
								p.nextTag();
		            			tagName = p.getName();
	        				}
	        				AppState.getInstance().setAdSlots(ads);
	        				ads = null;
						}
					}
					else if(tagName.equals("adNode")){
						// Same tile rule as in top: attribute 0 is split and at most the first
						// three tiles are kept.
						String[] items = DialogUtil.splitString(p.getAttributeValue(0), ",");
        				if(items != null && items.length > 0){
        					Tile[] tiles = new Tile[items.length];
            				for(int i = 0; i < tiles.length; i++){
            					tiles[i] = new Tile();
            					tiles[i].setName(items[i]);
            				}
            				if(tiles.length > 3){
            					Tile[] firstTiles = new Tile[3];
            					firstTiles[0] = tiles[0];
            					firstTiles[1] = tiles[1];
            					firstTiles[2] = tiles[2];
            					AppState.getInstance().setTiles(firstTiles);
            				}else{
            					AppState.getInstance().setTiles(tiles);
            				}
            			}
					}
	            	else if(tagName.equals("user")) {
	            		itemData.setImage(p.getAttributeValue(0));
	            		ApiConfig.deviceId = p.getAttributeValue(0).trim();
	            		itemData.setType(Integer.parseInt(p.getAttributeValue(1)));
	            		itemData.setScore(p.getAttributeValue(2));
	            		itemData.setUrl(p.getAttributeValue(3));
	            		itemData.setAuthor(p.nextText().trim());
	            	}
					else if(tagName.equals("charge")) {
						int setType = Integer.parseInt(p.getAttributeValue(0));
						if(setType > 0){
							Hashtable attrs = new Hashtable(setType);
							for(int k = 0; k < setType; k++){
								p.nextTag();
								tagName = p.getName();
								if(tagName.equals("mp")){
									attrs.put(p.getAttributeValue(0), p.nextText());
								}
								if(Float.valueOf(android.os.Build.VERSION.SDK_INT) < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			            					p.nextTag();
			                				tagName = p.getName();
			            				}
							}
							itemData.setAttributes(attrs);
							attrs = null;
						}else{
							itemData.setAttributes(null);
						}
        				
	            	}
					else if(tagName.equals("update")) {
						if(AppState.getInstance().getItemData().getPosition() != -1){
							int operation = Integer.parseInt(p.getAttributeValue(0));
							if(p.getAttributeCount() > 1){
								itemData.setPosition(Integer.parseInt(p.getAttributeValue(1)));
							}
							if(operation == 1){
								itemData.setSelected(true);
								p.nextTag();
								tagName = p.getName();
								if(tagName.equals("url")){
		        					String url = p.nextText().trim();
		        					itemData.setTime(url);
		        				}
							}else if(operation == 0){
								itemData.setSelected(false);
							}
						}
						
	            	}
            		break;
        	}
        	eventType = p.next();                               
        }
	}
	
	/**
	 * Reads paged news. pages sets SimpleReadList.adIds and, for each page child, reads a newses
	 * list of items with nid, type, order, priority, ad ids and trimmed title, collected into a
	 * map keyed by page title. user and order update the shared item data as in parseMeData.
	 */
	public static void parsePageNews(byte[] buffer) throws IOException, XmlPullParserException{
		NewsItem[] entries = null;
		ByteArrayInputStream xmlBais = new ByteArrayInputStream(buffer);
		String xml = decodeText(buffer);
		byte[] resultBytes = xml.getBytes("UTF-8");
		ByteArrayInputStream xmlBais2 = new ByteArrayInputStream(resultBytes);
		XmlPullParser p = Xml.newPullParser();                  
        p.setInput(xmlBais2, "UTF-8");
		Hashtable articleMap = new Hashtable(1);
        int eventType = p.getEventType();           
		String tagName = null; 
        while(p.getEventType() != XmlPullParser.END_DOCUMENT){
			tagName = p.getName();
			switch(eventType){
        		case XmlPullParser.START_TAG:
        			if(tagName.equals("simple")){
        			}
        			if(tagName.equals("pages")){
        				int pageCount = Integer.parseInt(p.getAttributeValue(0));
						String currentTitle = p.getAttributeValue(1);
						// Attribute 2 is split into the static ad id list before the pages are
						// read, even when the page count is zero.
						SimpleReadList.adIds = split(p.getAttributeValue(2), ",");
						if(pageCount > 0){
							for(int i = 0; i < pageCount; i++){
								Log.i("sensor", "page================================" + i);
								p.nextTag();
	            				tagName = p.getName();
	            				if(tagName.equals("page")){
									String pageTitle = p.getAttributeValue(0);
									p.nextTag();
				    				tagName = p.getName();
				    				if(tagName.equals("newses")){
				    					int newsSize = Integer.parseInt(p.getAttributeValue(0));
					    				// The array is allocated before the size check, so a zero
					    				// count stores an empty array while a negative one throws
					    				// NegativeArraySizeException.
					    				entries = new NewsItem[newsSize];
					    				if(newsSize > 0){
					    					for(int k = 0; k < newsSize; k++){
					    						entries[k] = new NewsItem();
					    						p.nextTag();
                    							tagName = p.getName();
                    							if(tagName.equals("news")){
                    								entries[k].setNid(p.getAttributeValue(0));
													entries[k].setType(p.getAttributeValue(1));
													entries[k].setOrder(Integer.parseInt(p.getAttributeValue(2)));
													entries[k].setPriority(Integer.parseInt(p.getAttributeValue(3)));
													String[] zsAdIds = split(p.getAttributeValue(4), ",");
													entries[k].setAdIds(zsAdIds);
													String text = p.nextText();
        	        								text = text.trim();
													entries[k].setTitle(text);
                    							}
                    							if(Float.valueOf(android.os.Build.VERSION.SDK_INT) < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
	        										p.nextTag();
	        										tagName = p.getName();
                    							}
                    						}
					    				}
					    				p.nextTag();
	                					tagName = p.getName();
		            					// Pages with an empty title are read but not stored, and
		            					// two pages with the same title keep the later array.
		            					if(!pageTitle.equals("")){
		            						articleMap.put(pageTitle, entries);
		            					}
				    				}
				    				// Steps past the page end tag before the next page lookup.
				    				p.nextTag();
	                    			tagName = p.getName();
								}
	            				
							}
						}
						// The chapters are replaced only when at least one titled page was read;
						// they are first set to null and then to the new map.
						if(!articleMap.isEmpty()){
							AppState.getInstance().setChapters(null);
							AppState.getInstance().setChapters(articleMap);
						}
					}
					else if(tagName.equals("user")) {
			            	AppState.getInstance().getItemData().setType(Integer.parseInt(p.getAttributeValue(1)));
							if(p.getAttributeCount() > 3){
								AppState.getInstance().getItemData().setUrl(p.getAttributeValue(3));
							}else{
								AppState.getInstance().getItemData().setUrl(p.getAttributeValue(2));
							}
			            	p.nextText().trim();
					}
					else if(tagName.equals("order")) {
						int size = Integer.parseInt(p.getAttributeValue(0));
						if(p.getAttributeCount() > 1){
							String labels = p.getAttributeValue(1);
							AppState.getInstance().setTags(split(labels, ","));
						}
						if(size > 0){
							Hashtable order = new Hashtable(size);
							for(int i = 0; i < size; i++){
								p.nextTag();
								tagName = p.getName();
								order.put(p.getAttributeValue(0), p.nextText());
								if(Float.valueOf(android.os.Build.VERSION.SDK_INT) < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
									p.nextTag();
		            				tagName = p.getName();
								}
							}
							AppState.getInstance().getItemData().setExtras(order);
							order = null;
						}else{
							AppState.getInstance().getItemData().setExtras(null);
						}
						
	            	}
        			
        			break;
                
        	}
        	eventType = p.next();                               
        }
	}
	
	/**
	 * Reads one news detail: the nid and int in value from news, then the sort and block count
	 * from its content child, with each block's first attribute mapped to its trimmed text in the
	 * item's extras. The item is stored even when no news element was present.
	 */
	public static void parseNewsDetail(byte[] buffer) throws IOException, XmlPullParserException{
		ByteArrayInputStream xmlBais = new ByteArrayInputStream(buffer);
		
		String xml = decodeText(buffer);
		byte[] resultBytes = xml.getBytes("UTF-8");
		ByteArrayInputStream xmlBais2 = new ByteArrayInputStream(resultBytes);
		
		XmlPullParser p = Xml.newPullParser();                  
        p.setInput(xmlBais2, "UTF-8");
		NewsItem news = new NewsItem();
        int eventType = p.getEventType();           
		String tagName = null; 
        while(p.getEventType() != XmlPullParser.END_DOCUMENT){
			tagName = p.getName();
			switch(eventType){
        		case XmlPullParser.START_TAG:
        			if(tagName.trim().equals("news")){
						news.setNid(p.getAttributeValue(0));
						news.setIn(Integer.parseInt(p.getAttributeValue(1)));
						p.nextTag();
	    				tagName = p.getName();
	    				if(tagName.trim().equals("content")){
	    					news.setSort(Integer.parseInt(p.getAttributeValue(0)));
	    					int size = Integer.parseInt(p.getAttributeValue(1));
		    				if(size > 0){
		    					for(int a = 0; a < size; a++){
		    						p.nextTag();
		    						tagName = p.getName();
		    						if(tagName.trim().equals("block")){
		    							// Blocks go into the map returned by getExtras, so this
		    							// relies on NewsItem supplying a non-null map by default.
		    							news.getExtras().put(p.getAttributeValue(0), p.nextText().trim());
		    						}
		    					}
		    				}
		    				// nextText ends on each block's end tag, so after the loop these two
		    				// nextTag calls reach the content end and then the news end.
		    				p.nextTag();
	            			tagName = p.getName();
	    				}
    					p.nextTag();
	        			tagName = p.getName();
					}
        			
        			break;
                
        	}
        	eventType = p.next();                               
        }
        AppState.getInstance().setNewsDetail(news);
	}
	
	
	/**
	 * Reads pi, whose first attribute gives the number of page children. Each page has a title and
	 * a count of mi children: the first attribute becomes author, the second link and the trimmed
	 * text name, and every item takes the page title as summary. The history list receives a
	 * vector with one array per page.
	 */
	public static void parsePageItems(byte[] buffer) throws IOException, XmlPullParserException{
		ByteArrayInputStream xmlBais = new ByteArrayInputStream(buffer);
		String xml = decodeText(buffer);
		byte[] resultBytes = xml.getBytes("UTF-8");
		ByteArrayInputStream xmlBais2 = new ByteArrayInputStream(resultBytes);
		
		XmlPullParser p = Xml.newPullParser();                  
        p.setInput(xmlBais2, "UTF-8");
        Vector vector = new Vector();
        int eventType = p.getEventType();           
		String tagName = null; 
		ArticleInfo[] entries = null;
        while(p.getEventType() != XmlPullParser.END_DOCUMENT){
			tagName = p.getName();
			switch(eventType){
        		case XmlPullParser.START_TAG:
            		if(tagName.trim().equals("pi")) {
            			int pageCount = Integer.parseInt(p.getAttributeValue(0));
            			for(int a = 0; a < pageCount; a++){
            				p.nextTag();
            				tagName = p.getName();
            				if(tagName.trim().equals("page")){
	            				String pageTitle = p.getAttributeValue(0);
	            				int size = Integer.parseInt(p.getAttributeValue(1));
	            				// A count of zero or less leaves entries null, so that page adds a
	            				// null slot.
	            				if(size > 0){
		            				entries = new ArticleInfo[size];
		            				for(int i = 0; i < size; i++){
		            					entries[i] = new ArticleInfo();
		            					entries[i].setSummary(pageTitle);
		            					p.nextTag();
		                				tagName = p.getName();
										if(tagName.trim().equals("mi")){
		            						String array = p.getAttributeValue(0);
		            						String url = p.getAttributeValue(1);
		            						String encryption = p.nextText();
		            						encryption = encryption.trim();
		            						entries[i].setAuthor(array);
		            						entries[i].setLink(url);
		            						entries[i].setName(encryption);
										}
					            		if(Float.valueOf(android.os.Build.VERSION.SDK_INT) < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			            					p.nextTag();
			                				tagName = p.getName();
		            					}
		            				}
	            				}
	            				p.nextTag();
	                			tagName = p.getName();
            				}
            				
            				vector.addElement(entries);
            				entries = null;
            			}
            		}
            		// These lines run for every start tag. The vector is handed to AppState and
            		// then dropped, so pi must be the first start tag, and any later start tag
            		// passes null to setHistoryList.
            		p.nextTag();
                	tagName = p.getName();
                	AppState.getInstance().setHistoryList(vector);
                	vector = null;
            		break;
        	}
        	eventType = p.next();                               
        }
	}
	/**
	 * Reads acr: a count of ac children, each giving a selected index, a label, a comma list of
	 * names and a count of page children. Each page gives an index and a count of news children
	 * with int id, int image type, date range and trimmed name. The resulting ListConfig array
	 * replaces the AppState sections.
	 */
	public static void parseAcr(byte[] buffer) throws IOException, XmlPullParserException{
		ByteArrayInputStream xmlBais = new ByteArrayInputStream(buffer);
		String xml = decodeText(buffer);
		byte[] resultBytes = xml.getBytes("UTF-8");
		ByteArrayInputStream xmlBais2 = new ByteArrayInputStream(resultBytes);
		
		XmlPullParser p = Xml.newPullParser();                  
        p.setInput(xmlBais2, "UTF-8");
        int eventType = p.getEventType();           
		String tagName = null; 
		ListConfig[] entries = null;
		ListConfig entry = null;
        ItemSet entry2 = null;
        ItemSet[] sections = null;
        while(p.getEventType() != XmlPullParser.END_DOCUMENT){
			tagName = p.getName();
			switch(eventType){
        		case XmlPullParser.START_TAG:
        			if(tagName.trim().equals("acr")) {
            			int pageCount = Integer.parseInt(p.getAttributeValue(0));
            			if(pageCount > 0){
            				entries = new ListConfig[pageCount];
	            			for(int a = 0; a < pageCount; a++){
	            				p.nextTag();
	            				tagName = p.getName();
	            				entry = new ListConfig();
	            				// A child not named ac still yields an empty ListConfig in its
	            				// slot.
	            				if(tagName.trim().equals("ac")){
	            					entry.selectedIndex = Integer.parseInt(p.getAttributeValue(0));
	    		            		entry.label = p.getAttributeValue(1);
	    		            		String labelStrings = p.getAttributeValue(2);
	    		            		String[] list = split(labelStrings, ",");
	    		            		entry.setNames(list);
	    		            		int pages = Integer.parseInt(p.getAttributeValue(3));
	    		            		if(pages > 0){
	    		            			sections = new ItemSet[pages];
	    		            			DateRangeItem[] results = null;
	    		            			for(int i = 0; i < pages; i++){
	    		            				p.nextTag();
	    				            		tagName = p.getName();
	    				            		entry2 = new ItemSet();
	    				            		if(tagName.trim().equals("page")){
	    				            			entry2.index = Integer.parseInt(p.getAttributeValue(0));
			    		            			int count = Integer.parseInt(p.getAttributeValue(1));
			    		            			// count is recorded only when positive. With zero
			    		            			// the page keeps a null item list, because results
			    		            			// is reset after each page.
			    		            			if(count > 0){
			    		            				entry2.count = count;
			    		            				results = new DateRangeItem[count];
			    		            				for(int j = 0; j < count; j++){
				    		            				p.nextTag();
				        				            	tagName = p.getName();
				        				            	if(tagName.trim().equals("news")){
				        				            		int id = Integer.parseInt(p.getAttributeValue(0));
				        				            		int imageType = Integer.parseInt(p.getAttributeValue(1));
				        				            		String dateRange = p.getAttributeValue(2);
				        				            		String name = p.nextText().trim();
				        				            		results[j] = new DateRangeItem(name, dateRange);
				        				            		results[j].id = id;
				        				            		results[j].imageType = imageType;
			    		            					}
		        				            			if(Float.valueOf(android.os.Build.VERSION.SDK_INT) < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			    	            							p.nextTag();
			    	                						tagName = p.getName();
			    				            			}
		    		            					}
			    		            			}
		    		            				p.nextTag();
				    				            tagName = p.getName();
				    				            entry2.items = results;
				    				            results = null;
	    				            		}
	    				            		sections[i] = entry2;
	    				            		entry2 = null;
	    		            			}
	    		            		}
	    		            		// Moves to the ac end tag; the nextTag after the outer loop
	    		            		// reaches the acr end tag.
	    		            		p.nextTag();
				    	            tagName = p.getName();
				    	            entry.tabs = sections;
				    	            sections = null;
	    		            	}
			    	            entries[a] = entry;
			    	            entry = null;
	            			}
            			}
            			p.nextTag();
		            	tagName = p.getName();
		            	// With a zero count entries stays null, and null is stored.
		            	AppState.getInstance().setSections(entries);
		            	entries = null;
            		}
        			break;
        	}
        	eventType = p.next();                               
        }
	}

	/**
	 * Same layout as parseAcr but for es. Each e child gives title, subtitle, a comma list of tags
	 * and a page count, and each page gives an index and news items with nid, type, priority and
	 * trimmed title. The CategoryGroup array replaces the AppState tabs.
	 */
	public static void parseEs(byte[] buffer) throws IOException, XmlPullParserException{
		ByteArrayInputStream xmlBais = new ByteArrayInputStream(buffer);
		String xml = decodeText(buffer);
		byte[] resultBytes = xml.getBytes("UTF-8");
		ByteArrayInputStream xmlBais2 = new ByteArrayInputStream(resultBytes);
		
		XmlPullParser p = Xml.newPullParser();                  
        p.setInput(xmlBais2, "UTF-8");
        int eventType = p.getEventType();           
		String tagName = null; 
		CategoryGroup[] entries = null;
		CategoryGroup entry = null;
        ItemGroup entry2 = null;
        ItemGroup[] sections = null;
        while(p.getEventType() != XmlPullParser.END_DOCUMENT){
			tagName = p.getName();
			switch(eventType){
        		case XmlPullParser.START_TAG:
        			if(tagName.trim().equals("es")) {
            			int pageCount = Integer.parseInt(p.getAttributeValue(0));
            			if(pageCount > 0){
            				entries = new CategoryGroup[pageCount];
	            			for(int a = 0; a < pageCount; a++){
	            				p.nextTag();
	            				tagName = p.getName();
	            				entry = new CategoryGroup();
	            				if(tagName.trim().equals("e")){
	            					entry.setTitle(p.getAttributeValue(0));
	            					entry.setSubtitle(p.getAttributeValue(1));
	            					String zs = p.getAttributeValue(2);
	    							String []zsAdIds = split(zs, ",");
	    							entry.setTags(zsAdIds);
	    		            		int pages = Integer.parseInt(p.getAttributeValue(3));
	    		            		if(pages > 0){
	    		            			sections = new ItemGroup[pages];
	    		            			NewsItem[] results = null;
	    		            			for(int i = 0; i < pages; i++){
	    		            				p.nextTag();
	    				            		tagName = p.getName();
	    				            		entry2 = new ItemGroup();
	    				            		if(tagName.trim().equals("page")){
	    				            			entry2.setIndex(Integer.parseInt(p.getAttributeValue(0)));
			    		            			int count = Integer.parseInt(p.getAttributeValue(1));
			    		            			if(count > 0){
			    		            				results = new NewsItem[count];
			    		            				for(int j = 0; j < count; j++){
				    		            				p.nextTag();
				        				            	tagName = p.getName();
				        				            	results[j] = new NewsItem();
				        				            	if(tagName.trim().equals("news")){
				        				            		results[j].setNid(p.getAttributeValue(0));
				        				            		results[j].setType(p.getAttributeValue(1));
				        				            		results[j].setPriority(Integer.parseInt(p.getAttributeValue(2)));
				        				            		String title = p.nextText().trim();
				        				            		results[j].setTitle(title);
			    		            					}
		        				            			if(Float.valueOf(android.os.Build.VERSION.SDK_INT) < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			    	            							p.nextTag();
			    	                						tagName = p.getName();
			    				            			}
		    		            					}
			    		            			}
		    		            				p.nextTag();
				    				            tagName = p.getName();
				    				            entry2.setItems(results);
				    				            results = null;
	    				            		}
	    				            		sections[i] = entry2;
	    				            		entry2 = null;
	    		            			}
	    		            		}
	    		            		p.nextTag();
				    	            tagName = p.getName();
				    	            entry.setEntries(sections);
				    	            sections = null;
	    		            	}
			    	            entries[a] = entry;
			    	            entry = null;
	            			}
            			}
            			p.nextTag();
		            	tagName = p.getName();
		            	AppState.getInstance().setTabs(entries);
		            	entries = null;
            		}
        			break;
        	}
        	eventType = p.next();                               
        }
	}
	
	/**
	 * Reads vote counts, comment blocks, news image slots and an ad id list. vote gives three
	 * ints. For comments, attribute 1 gives the number of block children, each with its own count
	 * of comment children stored as key and trimmed value. newses gives image slots with nid, type
	 * and trimmed title, and ad sets AboutNewsActivity.adIds.
	 */
	public static void parseVotes(byte[] buffer) throws IOException, XmlPullParserException{
		ByteArrayInputStream xmlBais = new ByteArrayInputStream(buffer);
		String xml = decodeText(buffer);
		byte[] resultBytes = xml.getBytes("UTF-8");
		ByteArrayInputStream xmlBais2 = new ByteArrayInputStream(resultBytes);
		
		XmlPullParser p = Xml.newPullParser();                  
        p.setInput(xmlBais2, "UTF-8");
        int [] votes = new int[3];
        Vector vector = new Vector();
        int eventType = p.getEventType();           
		String tagName = null; 
        NewsItem[] imageSlots = null;
        while(p.getEventType() != XmlPullParser.END_DOCUMENT){
			tagName = p.getName();
			switch(eventType){
        		case XmlPullParser.START_TAG:
        			if(tagName.equals("vote")){
        				votes[0] = Integer.parseInt(p.getAttributeValue(0));
    					votes[1] = Integer.parseInt(p.getAttributeValue(1));
    					votes[2] = Integer.parseInt(p.getAttributeValue(2));
    					AppState.getInstance().setIndexes(votes);
    					// The array is dropped after storing, so a second vote element in the same
    					// response would meet a null array.
    					votes = null;
    				}else if(tagName.equals("comments")){
            			// Only attribute 1 is read, both here and on each block.
            			int acrCount = Integer.parseInt(p.getAttributeValue(1));
            			if(acrCount > 0){
            				for(int a = 0; a < acrCount; a++){
            					p.nextTag();
        	    				tagName = p.getName();
        						if(tagName.equals("block")){
	    	    					int pageCount = Integer.parseInt(p.getAttributeValue(1));
	    	            			
	    	            			if(pageCount > 0){
	    	            				CommentItem[] comments = new CommentItem[pageCount];
	    	            				for(int i = 0; i < pageCount; i++){
	    	            					comments[i] = new CommentItem();
	    	            					p.nextTag();
    		    	            			tagName = p.getName();
        			    	            	if(tagName.equals("comment")){
			    		            			String applicationName = p.getAttributeValue(0);
			    		            			String title = p.nextText();
			    		            			title = title.trim();
			    		            			comments[i].setKey(applicationName);
			    		            			comments[i].setValue(title);
			    					            }
        			    	            	if(Float.valueOf(android.os.Build.VERSION.SDK_INT) < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
	        			    	            	p.nextTag();
	    		    	            			tagName = p.getName();
        			    	            	}
    	            					}
	    	            				// Blocks with no comments add nothing, so the vector can
	    	            				// hold fewer arrays than there were blocks.
	    	            				vector.addElement(comments);
	    	            				comments = null;
	    	            				
	    	            			}
	    	            			
	    	    				}
        						// Moves to the block end tag after its comments.
        						p.nextTag();
    		    	            tagName = p.getName();
            				}
            				
    	            		AppState.getInstance().setRecentList(vector);
            			}else{
            				// With no blocks the recent list is cleared.
            				AppState.getInstance().setRecentList(null);
            			}
        				
        			}else if(tagName.equals("newses")){
            			int size = Integer.parseInt(p.getAttributeValue(0));
            			if(size > 0){
	    					imageSlots = new NewsItem[size];
	    					for(int c = 0; c < size; c++){
	    						imageSlots[c] = new NewsItem();
	                			p.nextTag();
	            				tagName = p.getName();
	            				if(tagName.equals("news")){
	        						String adId = p.getAttributeValue(0);
	        						String urls = p.getAttributeValue(1);
	        						imageSlots[c].setNid(adId);
	        						imageSlots[c].setType(urls);
	        	        			String title = p.nextText();
	        	        			title = title.trim();
	        	        			imageSlots[c].setTitle(title);
	            				}
	            				if(Float.valueOf(android.os.Build.VERSION.SDK_INT) < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
	            					p.nextTag();
	                				tagName = p.getName();
	            				}
	    					}
	    					AppState.getInstance().setImageSlots(imageSlots);
	    					imageSlots = null;
    					}else{
    						AppState.getInstance().setImageSlots(null);
    					}
            			
            		}else if(tagName.equals("ad")){
            			String test = p.getAttributeValue(0);
        				AboutNewsActivity.adIds = split(test, ",");
        				test = null;
            		}
        			break;
        	}
        	eventType = p.next();                               
        }
	}
	
	/**
	 * Stores the about text as the pair's second value and the help text as its first. The pair is
	 * stored even when either element is missing.
	 */
	public static void parseAbout(byte[] buffer) throws IOException, XmlPullParserException{
		ByteArrayInputStream xmlBais = new ByteArrayInputStream(buffer);
		String xml = decodeText(buffer);
		byte[] resultBytes = xml.getBytes("UTF-8");
		ByteArrayInputStream xmlBais2 = new ByteArrayInputStream(resultBytes);
		XmlPullParser p = Xml.newPullParser();                  
        p.setInput(xmlBais2, "UTF-8");
        int eventType = p.getEventType();           
		String tagName = null; 
		Pair entry = new Pair();
        while(p.getEventType() != XmlPullParser.END_DOCUMENT){
			tagName = p.getName();
			switch(eventType){
				case XmlPullParser.START_TAG:
					if(tagName.trim().equals("about")){
						String companyInfo = p.nextText();
						entry.setSecond(companyInfo);
					}
					else if(tagName.trim().equals("help")){
						String helpInfo = p.nextText();
						entry.setFirst(helpInfo);
					}
					break;
			}
			eventType = p.next();
		}
		AppState.getInstance().setHelpAbout(entry);
		entry = null;
		
	}
	
	/**
	 * Reads a user operation result. The first attribute of user becomes the session level and the
	 * first attribute of err the session message. muid, phone, name, ace, mt and email fill the
	 * shared item data as in parseUser.
	 */
	public static void parseUserResult(byte[] buffer) throws IOException, XmlPullParserException{
		ByteArrayInputStream xmlBais = new ByteArrayInputStream(buffer);
		String xml = decodeText(buffer);
		byte[] resultBytes = xml.getBytes("UTF-8");
		ByteArrayInputStream xmlBais2 = new ByteArrayInputStream(resultBytes);
		XmlPullParser p = Xml.newPullParser();                  
        p.setInput(xmlBais2, "UTF-8");
        int eventType = p.getEventType();           
		String tagName = null; 
        while(p.getEventType() != XmlPullParser.END_DOCUMENT){
			tagName = p.getName();
			switch(eventType){
        		case XmlPullParser.START_TAG:
					if(tagName.equals("user")) {
						int status = Integer.parseInt(p.getAttributeValue(0));
	            		SessionState.getInstance().setLevel(status);
	            	}
            		if(tagName.equals("muid")){
            			ApiConfig.deviceId = p.nextText().trim();
            			AppState.getInstance().getItemData().setImage(ApiConfig.deviceId);
            		}else if(tagName.equals("phone")){
            			String phone = p.nextText().trim();
            			if(!phone.equals("")){
            				AppState.getInstance().getItemData().setUrl(phone);
            			}
            		}else if(tagName.equals("name")){
            			String name = p.nextText().trim();
            			AppState.getInstance().getItemData().setName(name);
            		}else if(tagName.equals("ace")){
            			String ace = p.nextText().trim();
            			AppState.getInstance().getItemData().setScore(ace);
            		}
            		
            		if(tagName.equals("mt")){
            			String mt = p.nextText().trim();
            			AppState.getInstance().getItemData().setDescription(mt);
            		}
            		if(tagName.equals("email")){
            			AppState.getInstance().getItemData().setLabel(p.nextText());
            		}
            		if(tagName.equals("err")){
	            		SessionState.getInstance().setMessage(p.getAttributeValue(0));
	            	}
	            	break;
        	}
        	eventType = p.next();                               
        }
	}
	
	/**
	 * Reads cp: attribute 0 becomes the session level and is logged, and attribute 1 becomes the
	 * session message.
	 */
	public static void parseCp(byte[] buffer) throws IOException, XmlPullParserException{
		ByteArrayInputStream xmlBais = new ByteArrayInputStream(buffer);
		String xml = decodeText(buffer);
		byte[] resultBytes = xml.getBytes("UTF-8");
		ByteArrayInputStream xmlBais2 = new ByteArrayInputStream(resultBytes);
		XmlPullParser p = Xml.newPullParser();                  
        p.setInput(xmlBais2, "UTF-8");
        int eventType = p.getEventType();           
		String tagName = null; 
        while(p.getEventType() != XmlPullParser.END_DOCUMENT){
			tagName = p.getName();
			switch(eventType){
        		case XmlPullParser.START_TAG:
            		if(tagName.equals("cp")) {
            			int status = Integer.parseInt(p.getAttributeValue(0));
            			Log.i("result=======", ""+status);
	            		SessionState.getInstance().setLevel(status);
	            		SessionState.getInstance().setMessage(p.getAttributeValue(1));
	            	}
	            	break;
        	}
        	eventType = p.next();                               
        }
	}
	
	/**
	 * Reads a transfer result. transfer or rechargeCard sets the session level, and kfNum and msg
	 * fill the session label and message. The user fields are stored as in parseUser but
	 * untrimmed, so a phone of only spaces counts as non-empty.
	 */
	public static void parseTransfer(byte[] buffer) throws IOException, XmlPullParserException{
		ByteArrayInputStream xmlBais = new ByteArrayInputStream(buffer);
		String xml = decodeText(buffer);
		byte[] resultBytes = xml.getBytes("UTF-8");
		ByteArrayInputStream xmlBais2 = new ByteArrayInputStream(resultBytes);
		XmlPullParser p = Xml.newPullParser();                  
        p.setInput(xmlBais2, "UTF-8");
        int eventType = p.getEventType();           
		String tagName = null; 
        while(p.getEventType() != XmlPullParser.END_DOCUMENT){
			tagName = p.getName();
			switch(eventType){
        		case XmlPullParser.START_TAG:
					if(tagName.equals("transfer")) {
						int status = Integer.parseInt(p.getAttributeValue(0));
	            		SessionState.getInstance().setLevel(status);
	            	}
					if(tagName.equals("rechargeCard")) {
						int status = Integer.parseInt(p.getAttributeValue(0));
	            		SessionState.getInstance().setLevel(status);
	            		if(status == 1){
	            			int score = Integer.parseInt(p.getAttributeValue(1));
	            		}
	            	}
            		if(tagName.equals("muid")){
            			ApiConfig.deviceId = p.nextText();
            			AppState.getInstance().getItemData().setImage(ApiConfig.deviceId);
            		}
            		if(tagName.equals("phone")){
            			String phone = p.nextText();
            			if(!phone.equals("")){
            				AppState.getInstance().getItemData().setUrl(phone);
            			}
            		}
            		if(tagName.equals("name")){
            			String name = p.nextText();
            			AppState.getInstance().getItemData().setName(name);
            		}
            		if(tagName.equals("ace")){
            			String ace = p.nextText();
            			AppState.getInstance().getItemData().setScore(ace);
            		}
            		if(tagName.equals("mt")){
            			String mt = p.nextText();
            			AppState.getInstance().getItemData().setDescription(mt);
            		}
            		if(tagName.equals("email")){
            			AppState.getInstance().getItemData().setLabel(p.nextText());
            		}
            		if(tagName.equals("kfNum")){
            			SessionState.getInstance().setLabel(p.nextText());
            		}
            		if(tagName.equals("msg")){
            			SessionState.getInstance().setMessage(p.nextText());
            		}
	            	break;
        	}
        	eventType = p.next();                               
        }
	}
	
	/**
	 * Reads security questions. question sizes two arrays, each hint fills the next labels and
	 * values slot, and answer with a non-zero status stores its status text and answer text. Both
	 * arrays go to SessionState only when non-empty.
	 */
	public static void parseQuestions(byte[] buffer) throws IOException, XmlPullParserException{
		String [] labels = null;
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
		DataInputStream dis = new DataInputStream(bais);
		String xml = decodeText(buffer);
		byte[] resultBytes = xml.getBytes("UTF-8");
		ByteArrayInputStream xmlBais2 = new ByteArrayInputStream(resultBytes);
		
		XmlPullParser p = Xml.newPullParser();                  
        p.setInput(xmlBais2, "UTF-8");
        int eventType = p.getEventType();           
		String [] values = null;
		int index = -1;
		String tagName = null; 
        while(p.getEventType() != XmlPullParser.END_DOCUMENT){
			tagName = p.getName();
			switch(eventType){
        		case XmlPullParser.START_TAG:
					if(tagName.equals("question")){
						int size = Integer.parseInt(p.getAttributeValue(0));
						values = new String[size];
						labels = new String[size];
						// index starts at -1, so the first question makes it 0. With size 2 the
						// hints write slots 0 and 1, and a third hint would throw
						// ArrayIndexOutOfBoundsException. A hint before any question meets null
						// arrays.
						index++;
					}
					if(tagName.equals("hint")){
						labels[index] = p.getAttributeValue(0);
						values[index] = p.nextText();
						index++;
					}
					if(tagName.equals("answer")){
						int status = Integer.parseInt(p.getAttributeValue(0));
						if(status != 0){
							// The status is stored as its text, not as the parsed int.
							SessionState.getInstance().setExtra(p.getAttributeValue(0));
		            		SessionState.getInstance().setChannel(p.nextText());
						}
	            	}
	            	break;
        	}
        	eventType = p.next();                               
        }
        if(values != null && values.length > 0){
			SessionState.getInstance().setLists(values);
		}
		if(labels != null && labels.length > 0){
			SessionState.getInstance().setTabs(labels);
		}
	}
	/**
	 * Copies the first attribute of each szmbr element into the session message; the last one
	 * wins.
	 */
	public static void parseMemberResult(byte[] buffer) throws IOException, XmlPullParserException{
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
		DataInputStream dis = new DataInputStream(bais);
		String xml = decodeText(buffer);
		byte[] resultBytes = xml.getBytes("UTF-8");
		ByteArrayInputStream xmlBais2 = new ByteArrayInputStream(resultBytes);
		
		XmlPullParser p = Xml.newPullParser();                  
        p.setInput(xmlBais2, "UTF-8");
        int eventType = p.getEventType();           
		String tagName = null; 
        while(p.getEventType() != XmlPullParser.END_DOCUMENT){
			tagName = p.getName();
			switch(eventType){
        		case XmlPullParser.START_TAG:
					if(tagName.equals("szmbr")){
						SessionState.getInstance().setMessage(p.getAttributeValue(0));
	            	}
	            	break;
        	}
        	eventType = p.next();                               
        }
	}
	
	/**
	 * Copies the mtstr, phone and kfNum texts, untrimmed, into the session area, region and label.
	 */
	public static void parseMtPhone(byte[] buffer) throws IOException, XmlPullParserException{
		ByteArrayInputStream xmlBais = new ByteArrayInputStream(buffer);
		String xml = decodeText(buffer);
		byte[] resultBytes = xml.getBytes("UTF-8");
		ByteArrayInputStream xmlBais2 = new ByteArrayInputStream(resultBytes);
		
		XmlPullParser p = Xml.newPullParser();                  
        p.setInput(xmlBais2, "UTF-8");
        int eventType = p.getEventType();           
		String tagName = null; 
        while(p.getEventType() != XmlPullParser.END_DOCUMENT){
			tagName = p.getName();
			switch(eventType){
        		case XmlPullParser.START_TAG:
					if(tagName.equals("mtstr")){
						SessionState.getInstance().setArea(p.nextText());
	            	}
					if(tagName.equals("phone")){
						SessionState.getInstance().setRegion(p.nextText());
	            	}
					if(tagName.equals("kfNum")){
						SessionState.getInstance().setLabel(p.nextText());
	            	}
	            	break;
        	}
        	eventType = p.next();                               
        }
	}
	
	/**
	 * isPhone sets the session level from its first attribute, the text of hintQuestionType
	 * becomes the session channel, and the first attribute of err becomes the message.
	 */
	public static void parseIsPhone(byte[] buffer) throws IOException, XmlPullParserException{
		ByteArrayInputStream xmlBais = new ByteArrayInputStream(buffer);
		String xml = decodeText(buffer);
		byte[] resultBytes = xml.getBytes("UTF-8");
		ByteArrayInputStream xmlBais2 = new ByteArrayInputStream(resultBytes);
		
		XmlPullParser p = Xml.newPullParser();                  
        p.setInput(xmlBais2, "UTF-8");
        int eventType = p.getEventType();           
		String tagName = null; 
        while(p.getEventType() != XmlPullParser.END_DOCUMENT){
			tagName = p.getName();
			switch(eventType){
        		case XmlPullParser.START_TAG:
        			if(tagName.equals("isPhone")) {
	            		int status = Integer.parseInt(p.getAttributeValue(0));
	            		SessionState.getInstance().setLevel(status);
	            	}
	            	if(tagName.equals("userId")){
	            	}if(tagName.equals("hintQuestionType")){
	            		SessionState.getInstance().setChannel(p.nextText());
	            	}if(tagName.equals("err")){
	            		SessionState.getInstance().setMessage(p.getAttributeValue(0));
	            	}
	            	break;
        	}
        	eventType = p.next();                               
        }
	}
	/**
	 * editPassword sets the session level, the password text becomes the session source, and the
	 * first attribute of err becomes the message.
	 */
	public static void parseEditPassword(byte[] buffer) throws IOException, XmlPullParserException{
		ByteArrayInputStream xmlBais = new ByteArrayInputStream(buffer);
		String xml = decodeText(buffer);
		byte[] resultBytes = xml.getBytes("UTF-8");
		ByteArrayInputStream xmlBais2 = new ByteArrayInputStream(resultBytes);
		
		XmlPullParser p = Xml.newPullParser();                  
        p.setInput(xmlBais2, "UTF-8");
        int eventType = p.getEventType();           
		String tagName = null; 
        while(p.getEventType() != XmlPullParser.END_DOCUMENT){
			tagName = p.getName();
			switch(eventType){
        		case XmlPullParser.START_TAG:
        			if(tagName.equals("editPassword")) {
	            		int status = Integer.parseInt(p.getAttributeValue(0));
	            		SessionState.getInstance().setLevel(status);
	            	}
	            	if(tagName.equals("phone")){
	            	}if(tagName.equals("password")){
	            		SessionState.getInstance().setSource(p.nextText());
	            	}if(tagName.equals("err")){
	            		SessionState.getInstance().setMessage(p.getAttributeValue(0));
	            	}
	            	break;
        	}
        	eventType = p.next();                               
        }
	}
	
	/**
	 * Both success and err write the session message, so whichever appears later in the document
	 * is kept.
	 */
	public static void parseIsPhoneEmail(byte[] buffer) throws IOException, XmlPullParserException{
		ByteArrayInputStream xmlBais = new ByteArrayInputStream(buffer);
		String xml = decodeText(buffer);
		byte[] resultBytes = xml.getBytes("UTF-8");
		ByteArrayInputStream xmlBais2 = new ByteArrayInputStream(resultBytes);
		
		XmlPullParser p = Xml.newPullParser();                  
        p.setInput(xmlBais2, "UTF-8");
        int eventType = p.getEventType();           
		String tagName = null; 
        while(p.getEventType() != XmlPullParser.END_DOCUMENT){
			tagName = p.getName();
			switch(eventType){
        		case XmlPullParser.START_TAG:
        			if(tagName.equals("isPhoneEmail")) {
	            		int status = Integer.parseInt(p.getAttributeValue(0));
	            		SessionState.getInstance().setLevel(status);
	            	}
	            	if(tagName.equals("success")){
	            		SessionState.getInstance().setMessage(p.getAttributeValue(0));
	            	}if(tagName.equals("err")){
	            		SessionState.getInstance().setMessage(p.getAttributeValue(0));
	            	}
	            	break;
        	}
        	eventType = p.next();                               
        }
	}
	
	/**
	 * Works like parseIsPhoneEmail, with isPhoneMessage as the status element.
	 */
	public static void parseIsPhoneMessage(byte[] buffer) throws IOException, XmlPullParserException{
		ByteArrayInputStream xmlBais = new ByteArrayInputStream(buffer);
		String xml = decodeText(buffer);
		byte[] resultBytes = xml.getBytes("UTF-8");
		ByteArrayInputStream xmlBais2 = new ByteArrayInputStream(resultBytes);
		
		XmlPullParser p = Xml.newPullParser();                  
        p.setInput(xmlBais2, "UTF-8");
        int eventType = p.getEventType();           
		String tagName = null; 
        while(p.getEventType() != XmlPullParser.END_DOCUMENT){
			tagName = p.getName();
			switch(eventType){
        		case XmlPullParser.START_TAG:
        			if(tagName.equals("isPhoneMessage")) {
	            		int status = Integer.parseInt(p.getAttributeValue(0));
	            		SessionState.getInstance().setLevel(status);
	            	}
	            	if(tagName.equals("success")){
	            		SessionState.getInstance().setMessage(p.getAttributeValue(0));
	            	}if(tagName.equals("err")){
	            		SessionState.getInstance().setMessage(p.getAttributeValue(0));
	            	}
	            	break;
        	}
        	eventType = p.next();                               
        }
	}
	
	/**
	 * The trimmed wapUrl text becomes the session host, the mtstr text the account, and the
	 * trimmed phone text the token.
	 */
	public static void parseWapUrl(byte[] buffer) throws IOException, XmlPullParserException{
		ByteArrayInputStream xmlBais = new ByteArrayInputStream(buffer);
		String xml = decodeText(buffer);
		byte[] resultBytes = xml.getBytes("UTF-8");
		ByteArrayInputStream xmlBais2 = new ByteArrayInputStream(resultBytes);
		
		XmlPullParser p = Xml.newPullParser();                  
        p.setInput(xmlBais2, "UTF-8");
        int eventType = p.getEventType();           
		String tagName = null; 
        while(p.getEventType() != XmlPullParser.END_DOCUMENT){
			tagName = p.getName();
			switch(eventType){
        		case XmlPullParser.START_TAG:
        			if(tagName.equals("wapUrl")) {
	            		String status = p.nextText().trim();
	            		SessionState.getInstance().setHost(status);
	            	}
	            	if(tagName.equals("mtstr")){
	            		SessionState.getInstance().setAccount(p.nextText());
	            	}if(tagName.equals("phone")){
	            		SessionState.getInstance().setToken(p.nextText().trim());
	            	}
	            	break;
        	}
        	eventType = p.next();                               
        }
	}
	
	/**
	 * Each sc element builds a fresh SmsConfig from its count and remark. It then reads that many
	 * sms children as key/value pairs from their first two attributes and stores the result,
	 * replacing any earlier one.
	 */
	public static void parseSmsConfig(byte[] buffer) throws IOException, XmlPullParserException{
		ByteArrayInputStream xmlBais = new ByteArrayInputStream(buffer);
		String xml = decodeText(buffer);
		byte[] resultBytes = xml.getBytes("UTF-8");
		ByteArrayInputStream xmlBais2 = new ByteArrayInputStream(resultBytes);
		XmlPullParser p = Xml.newPullParser();                  
        p.setInput(xmlBais2, "UTF-8");
        int eventType = p.getEventType();           
		String tagName = null; 
		SmsConfig si;
        while(p.getEventType() != XmlPullParser.END_DOCUMENT){
			tagName = p.getName();
			switch(eventType){
        		case XmlPullParser.START_TAG:
        			if(tagName.equals("sc")) {
            			int setType = Integer.parseInt(p.getAttributeValue(0));
            			String remark = p.getAttributeValue(1);
            			si = new SmsConfig();
            			si.setCount(setType);
            			si.setTitle(remark);
            			// With a count of zero or less no names or values are set.
            			if(setType > 0){
	    					String []keys = new String[setType];
	    					String []values = new String[setType];
	    					si.setTitle(remark);
            				for(int k = 0; k < setType; k++){
            					p.nextTag();
            					tagName = p.getName();
            					if(tagName.equals("sms")){
            						keys[k] = p.getAttributeValue(0);
            						values[k] = p.getAttributeValue(1);
            						// sms is read as an empty element, so this nextTag reaches its
            						// end tag and the next iteration's nextTag reaches the
            						// following sms.
            						p.nextTag();
            					}
            					
            				}
            				si.setNames(keys);
            				si.setValues(values);
            				keys = null;
            				values = null;
            			}
            			AppState.getInstance().setSmsConfig(si);
            			si = null;
            		}
	            	break;
        	}
        	eventType = p.next();                               
        }
	}
	
	/**
	 * Reads a login result into a fresh MessageState. If the first attribute of str equals "1" the
	 * flag is set, and its trimmed text becomes the message. user and the muid to email elements
	 * fill the shared item data. The state is stored even without a str element.
	 */
	public static void parseLoginUser(byte[] buffer) throws IOException, XmlPullParserException{
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
		DataInputStream dis = new DataInputStream(bais);
		String xml = decodeText(buffer);
		byte[] resultBytes = xml.getBytes("UTF-8");
		ByteArrayInputStream xmlBais2 = new ByteArrayInputStream(resultBytes);
		
		XmlPullParser p = Xml.newPullParser();                  
        p.setInput(xmlBais2, "UTF-8");
        int eventType = p.getEventType();           
		String tagName = null; 
		MessageState result = new MessageState();
		
        while(p.getEventType() != XmlPullParser.END_DOCUMENT){
			tagName = p.getName();
			switch(eventType){
        		case XmlPullParser.START_TAG:
					if(tagName.equals("str")) {
	            		// Only the exact text "1" sets the flag; any other value, including "01",
	            		// leaves it false.
	            		boolean status = p.getAttributeValue(0).equals("1");
	            		result.setFlag(status);
	            		result.setMessage(p.nextText().trim());
	            	}
            		if(tagName.equals("user")){
            			// Here the url of user is always attribute 2, and a later phone element
            			// with non-empty text overwrites it.
            			AppState.getInstance().getItemData().setType(Integer.parseInt(p.getAttributeValue(1)));
            			AppState.getInstance().getItemData().setUrl(p.getAttributeValue(2));
            			AppState.getInstance().getItemData().setAuthor(p.nextText().trim());
            		}if(tagName.equals("muid")){
            			ApiConfig.deviceId = p.nextText().trim();
            			AppState.getInstance().getItemData().setImage(ApiConfig.deviceId);
            		}else if(tagName.equals("phone")){
            			String phone = p.nextText().trim();
            			if(!phone.equals("")){
            				AppState.getInstance().getItemData().setUrl(phone);
            			}
            		}else if(tagName.equals("name")){
            			String name = p.nextText().trim();
            			AppState.getInstance().getItemData().setName(name);
            		}else if(tagName.equals("ace")){
            			String ace = p.nextText().trim();
            			AppState.getInstance().getItemData().setScore(ace);
            		}
            		
            		if(tagName.equals("mt")){
            			String mt = p.nextText().trim();
            			AppState.getInstance().getItemData().setDescription(mt);
            		}
            		if(tagName.equals("email")){
            			AppState.getInstance().getItemData().setLabel(p.nextText());
            		}
	            	break;
        	}
        	eventType = p.next();                               
        }
        AppState.getInstance().setMessageState(result);
	}
	
	/**
	 * Reads an int length and that many image bytes into the static AppConfig.buffer and decodes
	 * them as the background. The bitmap is scaled to screenHeight wide by screenWidth high when
	 * either side differs, then set as the image of currentMe. A length of zero or less changes
	 * nothing.
	 */
	public final void setBitmap(byte[] buffer) throws IOException{
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
		DataInputStream dis = new DataInputStream(bais);
		int baSize = dis.readInt();
		if(baSize > 0){
			checkSize(dis, baSize, 1);
			AppConfig.buffer = new byte[baSize];
			dis.read(AppConfig.buffer);
			// The previous background is recycled before the new one is decoded, which releases
			// its pixels; drawing the old bitmap after this point fails.
			if(background != null){
				background.recycle();
				background = null;
			}
			background = BitmapFactory.decodeByteArray(AppConfig.buffer, 0, AppConfig.buffer.length);
			// The scaled copy replaces the decoded one only when a decode succeeded and a
			// dimension differs; a null result from BitmapFactory skips both scaling and the image
			// assignment.
			if(background != null && (background.getWidth() != AppConfig.screenHeight || background.getHeight() != AppConfig.screenWidth)){
				background = Bitmap.createScaledBitmap(background, AppConfig.screenHeight, AppConfig.screenWidth, true);
			}
			if(background != null){
				currentMe.setImage(background);
			}
		}
	}
}
