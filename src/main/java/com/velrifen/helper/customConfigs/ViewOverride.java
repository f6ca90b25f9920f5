/*
 * Holds view overrides read from the app_custom_config XML resource, each pairing a classType
 * ("File" or "Product") and an ID with a targetClass and phone and tablet flags.
 * fetchViewOverridesFromXML fills a static list, and the two lookup methods scan that list for the
 * first record matching an ID and class type. Lookups return null until loading has added records,
 * and the list is shared process-wide through static access.
 */
package com.velrifen.helper.customConfigs;

import android.content.Context;

import androidx.annotation.Nullable;

import com.velrifen.helper.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ViewOverride {
    public static String EXTRA_FILE_ID = "override_fileID";
    public static String EXTRA_PRODUCT_ID = "override_productID";

    String classType;  // type could be "File" or "Product"
    String id;
    String targetClass;
    boolean isPhone;
    boolean isTablet;

    /**
     * Shared by all callers; empty until loading adds a record, and replaced wholesale by
     * setViewOverrideList or by the root element during parsing.
     */
    private static List<ViewOverride> viewOverrideList = new ArrayList<>();

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTargetClass() {
        return targetClass;
    }

    public void setTargetClass(String targetClass) {
        this.targetClass = targetClass;
    }


    public boolean getIsPhone() {
        return this.isPhone;
    }

    public void setIsPhone(boolean value) {
        this.isPhone = value;
    }

    public boolean getIsTablet() {
        return this.isTablet;
    }

    public void setIsTablet(boolean value) {
        this.isTablet = value;
    }

    public static List<ViewOverride> getViewOverrideList() {
        return viewOverrideList;
    }

    public static void setViewOverrideList(List<ViewOverride> viewOverrideList) {
        ViewOverride.viewOverrideList = viewOverrideList;
    }


    public ViewOverride() {
    }

    public ViewOverride(String classType, String id, String targetClass) {
        this.classType = classType;
        this.id = id;
        this.targetClass = targetClass;
    }

    /**
     * Walks parser events in order, building one record per override element: child tags set
     * fields on the current record and the closing override tag appends it.
     */
    public static void fetchViewOverridesFromXML(Context context) {

        // do not load if already loaded
        if (viewOverrideList.size() != 0) return;

        XmlPullParser xmlPullParser = context.getResources().getXml(R.xml.app_custom_config);

        ViewOverride tempVO = new ViewOverride();

        try {
            // Moves past the initial START_DOCUMENT event before the loop reads the event type.
            xmlPullParser.next();

            int eventType = xmlPullParser.getEventType();

            //  Loop through till document ends.
            while (eventType != XmlPullParser.END_DOCUMENT) {

                if (eventType == XmlPullParser.START_TAG) {

                    String tagName = xmlPullParser.getName();

                    switch (tagName) {
                        case "viewControllerOverrides":
                            // The root element starts a fresh list, discarding anything set
                            // earlier.
                            viewOverrideList = new ArrayList<>();
                            break;
                        case "override":
                            // A new object per override element, so fields from one entry do not
                            // carry into the next.
                            tempVO = new ViewOverride();
                            break;
                        case "classType":
                            // Text is read by stepping to the next event; an empty element yields
                            // END_TAG instead of TEXT and the field keeps its default. The loop's
                            // own next() then moves past that event.
                            eventType = xmlPullParser.next();
                            if (eventType == XmlPullParser.TEXT) {
                                xmlPullParser.getText();
                                tempVO.setClassType(xmlPullParser.getText());
                            }
                            break;
                        case "id":
                            eventType = xmlPullParser.next();
                            if (eventType == XmlPullParser.TEXT) {
                                xmlPullParser.getText();
                                tempVO.setId(xmlPullParser.getText());
                            }
                            break;
                        case "targetClass":
                            eventType = xmlPullParser.next();
                            if (eventType == XmlPullParser.TEXT) {
                                xmlPullParser.getText();
                                tempVO.setTargetClass(xmlPullParser.getText());
                            }
                            break;
                        case "isPhone":
                            eventType = xmlPullParser.next();
                            if (eventType == XmlPullParser.TEXT) {
                                // Boolean.parseBoolean is true only for "true", ignoring case; any
                                // other text, such as "yes", gives false, as does an empty
                                // element.
                                tempVO.setIsPhone(Boolean.parseBoolean(xmlPullParser.getText()));
                            }
                            break;
                        case "isTablet":
                            eventType = xmlPullParser.next();
                            if (eventType == XmlPullParser.TEXT) {
                                tempVO.setIsTablet(Boolean.parseBoolean(xmlPullParser.getText()));
                            }
                            break;

                    }


                } else if (eventType == XmlPullParser.END_TAG) {

                    switch (xmlPullParser.getName()) {
                        case "override":
                            // Records are added only here, when an override element closes.
                            viewOverrideList.add(tempVO);
                            break;
                    }

                }

                eventType = xmlPullParser.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    // search and return the VO record for specific file
    @Nullable
    public static ViewOverride getFileVORforID(String id) {

        // First match wins, so a later entry with the same ID and type is never returned; null
        // when nothing matches, including before loading.
        for (ViewOverride vo : viewOverrideList) {
            if (vo.getId().equals(id) && vo.getClassType().equals("File")) {
                return vo;
            }
        }
        return null;
    }

    // search and return the VO record for specific product
    @Nullable
    public static ViewOverride getProductVORforID(String id) {
        // Same scan as the file lookup but matching classType "Product"; both comparisons are
        // exact and case-sensitive.
        for (ViewOverride vo : viewOverrideList) {
            if (vo.getId().equals(id) && vo.getClassType().equals("Product")) {
                return vo;
            }
        }
        return null;
    }

}
