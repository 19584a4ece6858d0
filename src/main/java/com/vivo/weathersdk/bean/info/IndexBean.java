/*
 * Holds one index entry as a serializable value: two ints for type and value, plus category and
 * description strings, all set together by the constructor and each readable or replaceable
 * through its own accessor.
 */
package com.vivo.weathersdk.bean.info;

import java.io.Serializable;

public class IndexBean implements Serializable {
    private static final long serialVersionUID = 1987431093932899273L;
    String category;
    String description;
    int indexType;
    int indexValue;

    /**
     * Arguments come as type, value, category, description, not in field declaration order; two
     * ints and two strings can be swapped without a compile error.
     */
    public IndexBean(int indexType, int indexValue, String category, String description) {
        this.indexType = indexType;
        this.indexValue = indexValue;
        this.category = category;
        this.description = description;
    }

    public String getCategory() {
        return this.category;
    }

    public String getDescription() {
        return this.description;
    }

    public int getIndexType() {
        return this.indexType;
    }

    public int getIndexValue() {
        return this.indexValue;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIndexType(int indexType) {
        this.indexType = indexType;
    }

    public void setIndexValue(int indexValue) {
        this.indexValue = indexValue;
    }

    @Override
    public String toString() {
        // Renders all four fields in parentheses; type 3 and value 5 give "(indexType:3,
        // indexValue:5, category:…, description:…)", and null strings appear as "null".
        StringBuilder sb = new StringBuilder();
        sb.append("(indexType:" + this.indexType);
        sb.append(", indexValue:" + this.indexValue);
        sb.append(", category:" + this.category);
        sb.append(", description:" + this.description);
        sb.append(")");
        return sb.toString();
    }
}
