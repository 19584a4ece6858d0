/*
 * Carries one weather alert as a serializable value: type, level, two descriptions, content,
 * publisher and a page address. They are set together by the constructor and read or replaced
 * field by field. No value is validated, so callers must handle null or empty strings themselves.
 */
package com.vivo.weathersdk.bean.info;

import app.text.StringHelper;

import java.io.Serializable;

public class AlertBean implements Serializable {
    //预警类型
    private String type;
    //预警等级
    private String level;
    //预警描述
    private String description;
    //预警内容描述
    private String content;
    //预警发布机构
    private String publisher;
    //预警描述 en
    private String descriptionEn;

    /**
     * Page address for the alert; unlike most of the other strings it gets no label in toString.
     */
    private String url;
    /**
     * Pinned so Java serialization accepts stored alerts across compatible edits; a renamed field
     * would still come back as null, since stream fields are matched by name.
     */
    private static final long serialVersionUID = 414152946032742497L;

    /**
     * All seven parameters are Strings, so a swapped pair such as description and content still
     * compiles and silently stores each value in the other's field.
     */
    public AlertBean(String type, String level, String description, String content, String publisher, String descriptionEn, String url) {
        this.type = type;
        this.level = level;
        this.description = description;
        this.content = content;
        this.publisher = publisher;
        this.descriptionEn = descriptionEn;
        this.url = url;
    }

    public String getContent() {
        return this.content;
    }

    public String getDescription() {
        return this.description;
    }

    public String getDescriptionEn() {
        return this.descriptionEn;
    }

    public String getLevel() {
        return this.level;
    }

    public String getPublisher() {
        return this.publisher;
    }

    public String getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionEn(String descriptionEn) {
        this.descriptionEn = descriptionEn;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("(type:" + this.type);
        // The text covers type, level, description, content and publisher, closed by ")".
        // descriptionEn and url are held by the object but not written here.
        builder.append(StringHelper.appendAndCopy(StringHelper.appendAndCopy(StringHelper.appendAndCopy(new StringBuilder(", level:"), this.level, builder, ", description:"), this.description, builder, ", content:"), this.content, builder, ", publisher:").append(this.publisher).append(")").toString());
        return builder.toString();
    }
}
