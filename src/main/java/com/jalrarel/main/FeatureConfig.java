/*
 * Holds process-wide feature flags as static booleans: one is read from an XML resource by init,
 * and the other three are set by callers through setters. init walks a document whose root must be
 * "wearable_config", reading each element's first attribute and its following text. A "bool"
 * element named "mt2511_feature" sets the APK flag from that text. Parse and resource errors are
 * logged and leave the flags as already set. Every getter returns false until init or its setter
 * runs.
 */
package com.jalrarel.main;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FeatureConfig {
    private static final String TAG = "[2511]AppManager/FeatureConfig";
    private static boolean sAPKSupportMT2511;
    private static boolean sDeviceSupportMT2511HR;
	private static boolean sDeviceSupportMT2511BP;
	private static boolean sDeviceSupportMT2511BP_Calibration;	

    public static void init(Context context,int apk_feature_config){
        Log.d(TAG, "init resID ="+apk_feature_config);
        // A resource id of 0 means there is no config, so the APK flag is forced false without
        // parsing.
        if(apk_feature_config == 0){
            sAPKSupportMT2511 = false;
            return;
        }
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getXml(apk_feature_config);
            beginDocument(parser, "wearable_config");
            while (true) {
                nextElement(parser);
                String name = parser.getName();
                // nextElement stops at END_DOCUMENT, where getName returns null and the loop ends.
                if (name == null) {
                    break;
                }

                // Only the first attribute is examined, so the "name" attribute must come first on
                // each element.
                final String att = parser.getAttributeName(0);
                final String value = parser.getAttributeValue(0);
                // Advancing consumes the text node, so for <bool name="mt2511_feature">true</bool>
                // the text is "true"; an element with no text yields null.
                final String text = XmlPullParser.TEXT == parser.next() ? parser.getText() : null;

                Log.d(TAG,"tag: "+name+" value: "+value+" - "+text);
                if ("name".equalsIgnoreCase(att)) {
                    if ("bool".equals(name)) {
                        if ("mt2511_feature".equalsIgnoreCase(value)) {
                            // Any text other than "true" in any case, including null, sets the
                            // flag false.
                            sAPKSupportMT2511 = "true".equalsIgnoreCase(text);
                            continue;
                        }
                    } else if ("int".equals(name)) {
                    } else if ("string".equals(name)) {
                    }
                }
            }
        } catch (XmlPullParserException e) {
            Log.e(TAG,"init caught ", e);
        } catch (NumberFormatException e) {
            Log.e(TAG,"init caught ", e);
        } catch (Resources.NotFoundException e) {
            Log.e(TAG,"init caught ", e);
        } catch (IOException e) {
            Log.e(TAG,"init caught ", e);
        } finally {
            // The parser is closed on success and after every caught error.
            if (parser != null) {
                parser.close();
            }
        }
    }

    public static boolean isAPKSupport2511(){
        return sAPKSupportMT2511;
    }

    public static boolean isDeviceSupport2511HR(){
        return sDeviceSupportMT2511HR;
    }

	public static boolean isDeviceSupport2511BP(){
        return sDeviceSupportMT2511BP;
    }

	public static boolean isDeviceSupport2511BP_Calibration(){
        return sDeviceSupportMT2511BP_Calibration;
    }

    public static void setDeviceSupport2511HR(boolean support){
        sDeviceSupportMT2511HR = support;
    }

	public static void setDeviceSupport2511BP(boolean support){
        sDeviceSupportMT2511BP = support;
    }

	public static void setDeviceSupport2511BP_Calibration(boolean support){
        sDeviceSupportMT2511BP_Calibration = support;
    }

    /**
     * Skips to the first start tag and throws if the document has none or the root name differs;
     * init catches and logs the exception.
     */
    private static final void beginDocument(XmlPullParser parser, String firstElementName)
            throws XmlPullParserException, IOException {
        int type;
        while ((type=parser.next()) != XmlPullParser.START_TAG
                && type != XmlPullParser.END_DOCUMENT) {
            ;
        }

        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }

        if (!parser.getName().equals(firstElementName)) {
            throw new XmlPullParserException("Unexpected start tag: found " + parser.getName()
            		   + ", expected " + firstElementName);
        }
    }

    /**
     * Stops on the next start tag or at the end of the document, skipping end tags and text
     * between them.
     */
    private static final void nextElement(XmlPullParser parser) throws XmlPullParserException,
            IOException {
        int type;
        while ((type=parser.next()) != XmlPullParser.START_TAG
              && type != XmlPullParser.END_DOCUMENT) {
            ;
        }
    }
}
