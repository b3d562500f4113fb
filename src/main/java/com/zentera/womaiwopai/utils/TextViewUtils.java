/*
 * Sets a TextView's text with every case-insensitive occurrence of a search word painted in one
 * color.
 */
package com.zentera.womaiwopai.utils;

import android.support.annotation.ColorInt;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextViewUtils {

    public static void setSearchText(TextView view, String tempText, String searchString,
            @ColorInt int searchWordColor){
        //忽略大小写生成“匹配词”的正则字符串
        String wordReg = "(?i)" + Pattern.quote(searchString);
        SpannableStringBuilder span = new SpannableStringBuilder(tempText);
        //开始寻找“匹配词”在“原文”中的匹配段
         Pattern p = Pattern.compile(wordReg);
         Matcher m = p.matcher(tempText);
         // Each search resumes just past the previous match, so matches never overlap. For
         // example, "aaaa" with "aa" colors [0,2) and [2,4), and "Apple apple" with "app" colors
         // [0,3) and [6,9). An empty search word skips the loop and leaves the text uncolored.
         int tempStart = 0;
         //在“原文”中找到了“匹配词”
         while (!searchString.isEmpty() && m.find(tempStart)) {
             //颜色
             ForegroundColorSpan colorSpan = new ForegroundColorSpan(searchWordColor);
             //start:匹配字符串在原字符串中的开始位置
             //start + searchString.length():匹配字段的结束位置
             span.setSpan(colorSpan, m.start(), m.start() + searchString.length(),
                 Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
             //tempStart重新赋值为匹配字段的最后位置
             tempStart = m.start() + searchString.length();
        }
        view.setText(span);
    }
}
