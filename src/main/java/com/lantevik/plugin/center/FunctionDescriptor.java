/*
 * Copies the matching declared fields of an arbitrary object into this class's public fields using
 * reflection. It also builds a newline-separated "name=value" summary, which toString returns.
 * Fields the source lacks keep the defaults set here, so a sparse source still yields usable
 * values. PluginFunction's constructor then reads these public fields into its own state. The
 * summary is built once, in the constructor, so later changes to the public fields are not
 * reflected in it.
 */
package com.lantevik.plugin.center;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class FunctionDescriptor {

    public String commodityId = "";

    public String name = "";

    public String desc = "";

    /**
     * Default 1 stays when the source has no viewId field; PluginFunction copies it as its
     * operation type.
     */
    public int viewId = 1;  //按钮类型

    public int menuType = 0;

    public int commodityLevel = 0;

    /**
     * Filled only from a source field spelled exactly "nativeid" (lowercase i), because the switch
     * compares names case-sensitively.
     */
    public int nativeId = 0;//功能独有id

    public int type = 0;   //父功能id

    /**
     * Default 9 is kept whenever the source declares no maxValue field.
     */
    public int maxValue = 9;

    public int minValue = 0;

    public boolean isOwned = false;

    public boolean isSupportSave = false;

    public boolean superposition = false; //是否叠加 默认不叠加

    public boolean supportShortcut = false; //是否支持快捷键 默认不支持

    /**
     * -1 stays unless the source supplies a value; PluginFunction.activate treats any value of 0
     * or less as having no timed duration.
     */
    public int retentionTime = -1;  //保留时间

    /**
     * Read with getLong, so the source field must be a long or a type that widens to it.
     */
    public long adUnlockTime = -1; //广告可保留时间

    /**
     * Held as Object, but PluginFunction's constructor casts it to int[], so any other non-null
     * type fails there with ClassCastException.
     */
    public Object basePrice = null;  //int[]

    public Object subfunctionId = null;

    /**
     * Raw list, stored by reference from the source object.
     */
    public ArrayList mList = null;

    public String imageUrl = null;

    public String switchName = null;

    /**
     * Fixed at construction time; it holds one line for each recognised field that was found.
     */
    private String summary;

    /**
     * The source must be non-null, since getClass is called on it; reflective access failures
     * propagate as IllegalAccessException.
     */
    public FunctionDescriptor(Object object) throws IllegalAccessException {
        // getDeclaredFields covers only the runtime class itself, so fields inherited from
        // superclasses are never read and keep their defaults.
        final Field[] fs = object.getClass().getDeclaredFields();
        final StringBuilder fieldBuilder = new StringBuilder();
        final StringBuilder unknownBuilder = new StringBuilder();
        for (Field f : fs) {
            // 根据 Field 反射出 Value
            f.setAccessible(true);
            // The match is on exact field names; a renamed or differently cased source field falls
            // to default and is ignored.
            switch (f.getName()) {
                case "viewId": {
                    // getInt accepts int fields and smaller integral types that widen to int; any
                    // other type throws IllegalArgumentException.
                    this.viewId = f.getInt(object);
                    FieldNameAppender.appendFieldName(f, fieldBuilder, "=");
                    fieldBuilder.append(this.viewId);
                    break;
                }
                case "type": {
                    this.type = f.getInt(object);
                    FieldNameAppender.appendFieldName(f, fieldBuilder, "=");
                    fieldBuilder.append(this.type);
                    break;
                }
                case "commodityId": {
                    // The cast throws ClassCastException for a non-String field, and a null source
                    // value replaces the "" default with null.
                    this.commodityId = (String) f.get(object);
                    FieldNameAppender.appendFieldName(f, fieldBuilder, "=");
                    fieldBuilder.append(this.commodityId);
                    break;
                }
                case "name": {
                    this.name = (String) f.get(object);
                    FieldNameAppender.appendFieldName(f, fieldBuilder, "=");
                    fieldBuilder.append(this.name);
                    break;
                }
                case "menuType": {
                    this.menuType = f.getInt(object);
                    FieldNameAppender.appendFieldName(f, fieldBuilder, "=");
                    fieldBuilder.append(this.menuType);
                    break;
                }

                case "commodityLevel": {
                    this.commodityLevel = f.getInt(object);
                    FieldNameAppender.appendFieldName(f, fieldBuilder, "=");
                    fieldBuilder.append(this.commodityLevel);
                    break;
                }

                case "minValue": {
                    this.minValue = f.getInt(object);
                    FieldNameAppender.appendFieldName(f, fieldBuilder, "=");
                    fieldBuilder.append(this.minValue);
                    break;
                }

                case "basePrice": {
                    // The reference is stored without copying, so later changes to the source
                    // array show through here.
                    this.basePrice = f.get(object);
                    FieldNameAppender.appendFieldName(f, fieldBuilder, "=");
                    fieldBuilder.append(this.basePrice);
                    break;
                }

                case "desc": {
                    this.desc = (String) f.get(object);
                    FieldNameAppender.appendFieldName(f, fieldBuilder, "=");
                    fieldBuilder.append(this.desc);
                    break;
                }

                case "maxValue": {
                    this.maxValue = f.getInt(object);
                    FieldNameAppender.appendFieldName(f, fieldBuilder, "=");
                    fieldBuilder.append(this.maxValue);
                    break;
                }
                case "nativeid": {
                    this.nativeId = f.getInt(object);
                    FieldNameAppender.appendFieldName(f, fieldBuilder, "=");
                    fieldBuilder.append(this.nativeId);
                    break;
                }
                case "imageUrl": {
                    this.imageUrl = (String) f.get(object);
                    FieldNameAppender.appendFieldName(f, fieldBuilder, "=");
                    fieldBuilder.append(this.imageUrl);
                    break;
                }
                case "isOwned": {
                    // getBoolean requires a boolean field; any other type throws
                    // IllegalArgumentException.
                    this.isOwned = f.getBoolean(object);
                    FieldNameAppender.appendFieldName(f, fieldBuilder, "=");
                    fieldBuilder.append(this.isOwned);
                    break;
                }

                case "isSupportSave": {
                    this.isSupportSave = f.getBoolean(object);
                    FieldNameAppender.appendFieldName(f, fieldBuilder, "=");
                    fieldBuilder.append(this.isSupportSave);
                    break;
                }

                case "superposition": {
                    this.superposition = f.getBoolean(object);
                    FieldNameAppender.appendFieldName(f, fieldBuilder, "=");
                    fieldBuilder.append(this.superposition);
                    break;
                }

                case "supportShortcut": {
                    this.supportShortcut = f.getBoolean(object);
                    FieldNameAppender.appendFieldName(f, fieldBuilder, "=");
                    fieldBuilder.append(this.supportShortcut);
                    break;
                }

                case "retentionTime": {
                    this.retentionTime = f.getInt(object);
                    FieldNameAppender.appendFieldName(f, fieldBuilder, "=");
                    fieldBuilder.append(this.retentionTime);
                    break;
                }
                case "adUnlockTime": {
                    this.adUnlockTime = f.getLong(object);
                    FieldNameAppender.appendFieldName(f, fieldBuilder, "=");
                    fieldBuilder.append(this.adUnlockTime);
                    break;
                }
                case "subfunctionId": {
                    this.subfunctionId = f.get(object);
                    FieldNameAppender.appendFieldName(f, fieldBuilder, "=");
                    fieldBuilder.append(this.subfunctionId);
                    break;
                }
                case "mList": {
                    this.mList = (ArrayList) f.get(object);
                    FieldNameAppender.appendFieldName(f, fieldBuilder, "=");
                    fieldBuilder.append(this.mList);
                    break;
                }
                case "switchName": {
                    this.switchName = (String) f.get(object);
                    FieldNameAppender.appendFieldName(f, fieldBuilder, "=");
                    fieldBuilder.append(this.switchName);
                    break;
                }
                // Unrecognised fields go through continue rather than break, which skips the
                // newline below; the summary therefore only has lines for matched fields.
                default: {
                    unknownBuilder.append(f.getName());
                    unknownBuilder.append(" ,,, unknown");
                    unknownBuilder.append("\n");
                    continue;
                }
            }
            // Each matched entry ends with a newline, so a non-empty summary always ends with one;
            // a source with no matches gives "".
            fieldBuilder.append("\n");
        }
        this.summary = fieldBuilder.toString();
    }

    /**
     * Returns the snapshot taken in the constructor, not the current field values.
     */
    @Override
    public String toString() {
        return this.summary;
    }

}
