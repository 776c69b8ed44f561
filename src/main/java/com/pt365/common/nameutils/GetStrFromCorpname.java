/*
 * Extracts the text inside each pair of ASCII parentheses in a string, in order of appearance.
 */
package com.pt365.common.nameutils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GetStrFromCorpname {
    //公司名匹配规则,截取期中必要成分
    public ArrayList getStr(String corpName){

        // Each match runs from "(" to the first ")", so nesting is not honoured: "(a(b))" yields
        // "a(b".
        Pattern p = Pattern.compile("(\\([^\\)]*\\))");

        Matcher m = p.matcher(corpName);
        ArrayList out=new ArrayList();

        while (m.find()) {
            System.out.println("括号中的内容是： " + m.group(1));

            // Strips the surrounding parentheses, so "x(ab)y()" gives ["ab", ""].
            out.add(m.group().substring(1,m.group().length()-1));

        }
        return out;
    }
}
