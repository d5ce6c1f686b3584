/*
 * Parses an XML advert response into a list of Advert objects using Android's SAX element
 * listeners. Each parse call builds an element tree rooted at <resp>, registers the listeners,
 * runs Xml.parse, then detaches the listeners and returns the succeeded flag. The root listener
 * creates the adverts list. The advert listener is shared by the video, swirly and banner
 * definitions: it fills currentAdvert from attributes when the element starts and appends it when
 * the element ends if it is valid. The source and progress-hit listeners attach child records to
 * whichever advert is open. An exception inside a listener clears succeeded but does not stop the
 * parse, so a false result can come with a partly filled list.
 */
package pl.prinodex.flexidataadapter.media.parsers;

import android.sax.Element;
import android.sax.ElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Vector;

import org.xml.sax.Attributes;

import pl.prinodex.flexidataadapter.media.Advert;
import pl.prinodex.flexidataadapter.media.AdvertProgressHit;
import pl.prinodex.flexidataadapter.media.AdvertSource;

public class AdvertParser {
    /**
     * Set to true at the start of each parse(InputStream) call and cleared by any listener or step
     * that catches an exception; parse returns this value.
     */
    public boolean succeeded = false;
    public RootElement rootElement;
    
    public Element videoAdvElement;
    public Element swirlyAdvElement;
    public Element bannerAdvElement;
    public Element noAdsElement;
    public Element sourceElement;
    
    public Element progressHitsElement;
    public Element hitElement;
    
    /**
     * Created fresh when <resp> starts, so it stays null until a parse reaches the root element
     * and is replaced by each new parse.
     */
    public Vector<Advert> adverts;
    /**
     * The advert whose element is open; the source and hit listeners add to it. It stays set after
     * its element ends, until the next advert starts.
     */
    public Advert currentAdvert;
 
    /**
     * Returns the list the listeners filled, not a copy; it is null if no <resp> element has been
     * seen.
     */
    public Vector<Advert> getParsedAdverts() {
        return this.adverts;
    }
 
    public final ElementListener rootListener = new ElementListener() {
        @Override
        public void start(Attributes attributes) {
            try {
                adverts = new Vector<Advert>();
            } catch (Exception e) {
                succeeded = false;
            }
        }
        @Override
        public void end() {}
    };

    /**
     * Shared by the three advert element kinds, so one Advert type holds the attributes of video,
     * swirly and banner definitions alike. Absent attributes keep Advert's defaults.
     */
    public final ElementListener advertListener = new ElementListener() {
        @Override
        public void start(Attributes attributes) {
            try {
                currentAdvert = new Advert();
                String val;
                
                val = attributes.getValue("offset");
                if (val != null) {
                    // A percent sign marks the offset as relative: "25%" stores 25 with
                    // mOffsetInPercentages true, while "25" stores 25 and leaves the flag as
                    // Advert set it.
                    if (val.contains("%")) {
                        val = val.replace("%", "");
                        currentAdvert.mOffsetInPercentages = true;
                    }
                    // A non-numeric value here or in any later integer attribute throws into the
                    // catch below. The remaining attributes are then left unread, but
                    // currentAdvert stays in place.
                    currentAdvert.mOffset = Integer.parseInt(val);
                }
                
                val = attributes.getValue("block");
                if (val != null) {
                    currentAdvert.mBlock = Integer.parseInt(val);
                }
                
                val = attributes.getValue("dur");
                if (val != null) {
                    currentAdvert.mDuration = Integer.parseInt(val);
                }
                
                val = attributes.getValue("descr");
                if (val != null) {
                    currentAdvert.mDescr = val;
                }
                
                val = attributes.getValue("on_emitted");
                if (val != null) {
                    currentAdvert.mOnEmitted = val;
                }
                
                val = attributes.getValue("on_clicked");
                if (val != null) {
                    currentAdvert.mOnClicked = val;
                }
                
                val = attributes.getValue("url");
                if (val != null) {
                    // Spaces are percent-encoded: "ads/spot one.mp4" becomes "ads/spot%20one.mp4".
                    // Other characters are left as they are.
                    val = val.replaceAll(" ", "%20");
                    currentAdvert.mUrl = val;
                }
                
                val = attributes.getValue("src");
                if (val != null) {
                    val = val.replaceAll(" ", "%20");
                    currentAdvert.mSrc = val;
                }
                
                val = attributes.getValue("vipexcl");
                if (val != null) {
                    currentAdvert.mVipexcl = Integer.parseInt(val);
                }
                
                val = attributes.getValue("prejingle");
                if (val != null) {
                    currentAdvert.mPrejingle = Integer.parseInt(val);
                }
                
                val = attributes.getValue("postjingle");
                if (val != null) {
                    currentAdvert.mPostjingle = Integer.parseInt(val);
                }
                
                val = attributes.getValue("pretimewindow");
                if (val != null) {
                    currentAdvert.mPretimewindow = Integer.parseInt(val);
                }
                 
                val = attributes.getValue("posttimewindow");
                if (val != null) {
                    currentAdvert.mPosttimewindow = Integer.parseInt(val);
                }
                
                val = attributes.getValue("campaign");
                if (val != null) {
                    currentAdvert.mCampaign = val;
                }
                
                val = attributes.getValue("width");
                if (val != null) {
                    currentAdvert.mWidth = Integer.parseInt(val);
                }
                
                val = attributes.getValue("height");
                if (val != null) {
                    currentAdvert.mHeight = Integer.parseInt(val);
                }
            } catch (Exception e) {
                succeeded = false;
            }
        }
        @Override
        public void end() {
            // Only adverts that pass Advert.isValid are kept. An advert whose start handler failed
            // part-way is still added if the attributes it did read make it valid.
            try {
                //add this to list
                if (currentAdvert != null && currentAdvert.isValid()) {
                    adverts.add(currentAdvert);
                }
            } catch (Exception e) {
                succeeded = false;
            }
        }
    };
    
    /**
     * Handles <srcreq> inside a video advert. Each element becomes one AdvertSource appended to
     * the open advert's source list; without an open advert the element is ignored.
     */
    public final StartElementListener sourceListener = new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                try {
                    if (currentAdvert != null) {
                        AdvertSource src = new AdvertSource();
                        String val;
                        
                        val = attributes.getValue("type");
                        if (val != null) {
                            src.mType = Integer.parseInt(val);
                        }
                        
                        val = attributes.getValue("bitrate");
                        if (val != null) {
                            src.mBitrate = Integer.parseInt(val);
                        }
                        
                        val = attributes.getValue("format");
                        if (val != null) {
                            src.mFormat = Integer.parseInt(val);
                        }
                        
                        val = attributes.getValue("quality");
                        if (val != null) {
                            src.mQuality = Integer.parseInt(val);
                        }
                        
                        val = attributes.getValue("url");
                        if (val != null) {
                            src.mUrl = val.replaceAll(" ", "%20");
                        }
                        
                        currentAdvert.mSources.add(src);
                    }
                } catch (Exception e) {
                    succeeded = false;
                }
            }
            
    };
    
    /**
     * Handles <hit> elements inside <progress_hits> of a video advert. Only hits that pass isValid
     * are attached to the open advert.
     */
    public final StartElementListener progressHitListener = new StartElementListener() {
        @Override
        public void start(Attributes attributes) {    
            try {
                if (currentAdvert != null) {
                    AdvertProgressHit hit = new AdvertProgressHit();
                    String val;
                    
                    val = attributes.getValue("pos");
                    if (val != null) {
                        // A bad position is only logged and does not clear succeeded. The hit
                        // keeps its default position and is then kept or dropped by isValid.
                        try {
                            hit.mHitPosition = Integer.parseInt(val);
                        } catch (NumberFormatException e) {
                            Log.e("AdvertParser", "AdvertParser::advertHit NumberFormatException", e);
                        }
                    }
                    
                    val = attributes.getValue("url");
                    if (val != null) {
                        hit.mHitUrl = val;
                    }
                    
                    if (hit.isValid()) {
                        currentAdvert.mProgressHits.add(hit);
                    }
                }
            } catch (Throwable t) {
                succeeded = false;
            }
        }
    };
    
    public final StartElementListener noAdsListener = new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                
            }
            
    };
    
    // Builds the element tree and registers the listeners
    public final void buildElementTree() {
        try {

            rootElement = new RootElement("resp");
            rootElement.setElementListener(this.rootListener);
            
            
            // Listeners fire only for elements at these exact paths. The three advert kinds must
            // be direct children of <resp>, and srcreq and progress_hits/hit are recognised only
            // under ado_videoadv_def, so such children of swirly or banner adverts are skipped.
            videoAdvElement = rootElement.getChild("ado_videoadv_def");
            videoAdvElement.setElementListener(advertListener);
            
            swirlyAdvElement = rootElement.getChild("ado_swirlyadv_def");
            swirlyAdvElement.setElementListener(advertListener);
            
            bannerAdvElement = rootElement.getChild("ado_banner_def");
            bannerAdvElement.setElementListener(advertListener);
            
            
            noAdsElement = rootElement.getChild("noads");
            noAdsElement.setStartElementListener(noAdsListener);
            
            //register sub elements
            sourceElement = videoAdvElement.getChild("srcreq");
            sourceElement.setStartElementListener(sourceListener);
            
            progressHitsElement = videoAdvElement.getChild("progress_hits");
            hitElement = progressHitsElement.getChild("hit");
            hitElement.setStartElementListener(progressHitListener);
        } catch (Exception e) {
            succeeded = false;
        }
    }
    
    /**
     * Detaches the listeners from the root, video advert and source elements and drops those
     * references. Each step has its own catch, so one failure does not stop the rest; the next
     * parse builds a new tree anyway.
     */
    public final void releaseElements() {
        try { rootElement.setElementListener(null); rootElement = null; } catch (Exception e) {}
        try { videoAdvElement.setStartElementListener(null); videoAdvElement = null; } catch (Exception e) {}
        try { sourceElement.setStartElementListener(null); sourceElement = null; } catch (Exception e) {}
    }

    public boolean parse(byte[] data) {
        InputStream in = null;
        // If data is null, the stream constructor throws, the exception is swallowed, and
        // parse(InputStream) runs with a null stream.
        try {in = new ByteArrayInputStream(data);} catch (Exception e) {}
        return parse(in);
    }
    
    public boolean parse(String data) {
        InputStream in = null;
        // The text is encoded as UTF-8 to match the encoding passed to Xml.parse.
        try {in = new ByteArrayInputStream(data.getBytes("utf-8"));} catch (Exception e) {}
        return parse(in);
    }
    
    public boolean parse(InputStream in) {
        // The tree must be built before Xml.parse because the content handler comes from
        // rootElement. Rebuilding on every call lets one instance parse several documents in turn;
        // each run resets the shared fields through the root listener.
        this.buildElementTree();
        succeeded = true;
        try {
            // Parsing is synchronous, so every listener callback has run by the time this returns
            // or throws. Any Throwable, such as malformed XML, is caught, which means
            // releaseElements still runs.
            Xml.parse(in, Xml.Encoding.UTF_8, rootElement.getContentHandler());
        } catch (Throwable t) {
            succeeded = false;
        }
        
        this.releaseElements();
        
        return succeeded;
    }
}
