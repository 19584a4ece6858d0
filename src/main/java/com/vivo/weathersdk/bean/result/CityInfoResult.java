/*
 * Holds the status code and the list of city search beans from a city lookup, and prints both for
 * logging. The code starts at -1, the same value as Constants.RESULT_DEFAULT, until a caller sets
 * it.
 */
package com.vivo.weathersdk.bean.result;

import com.vivo.weathersdk.bean.info.CitySearchBean;

import java.util.List;

/**
 * 查询城市信息返回结果
 */
public class CityInfoResult {
    int code = -1;
    List<CitySearchBean> cityBeanList = null;

    public List<CitySearchBean> getCityBeanList() {
        return cityBeanList;
    }

    public int getCode() {
        return code;
    }

    public void setCityBeanList(List<CitySearchBean> cityBeanList) {
        this.cityBeanList = cityBeanList;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("code:" + code);
        stringBuilder.append(", cityBeanList:[");
        if (cityBeanList == null || cityBeanList.isEmpty()) {
            stringBuilder.append("null");
        } else {
            for (CitySearchBean cityBean : cityBeanList) {
                stringBuilder.append(cityBean.toString() + ",\n");
            }
            // 删除末尾
            int length = stringBuilder.length();
            // Deletes only the comma of the last entry and keeps its newline, so for entries A and
            // B the text ends as "A,\nB\n]".
            stringBuilder.delete(length - 2, length - 1);
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
