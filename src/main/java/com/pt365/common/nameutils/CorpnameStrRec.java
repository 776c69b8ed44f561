/*
 * Decides whether a company-name string of two to four characters has a one- or two-character
 * prefix accepted by CorpNamePreCompile.IsName against the given PreCompile_Nolist map.
 */
package com.pt365.common.nameutils;

import java.util.HashMap;

public class CorpnameStrRec {
    public boolean corpnameStrRecognition(HashMap<String,String >  PreCompile_Nolist, String corpName){
        GetStrFromCorpname getStrFromCorpname;
        getStrFromCorpname = new GetStrFromCorpname();
        getStrFromCorpname.getStr(corpName);

        CorpNamePreCompile corpNamePreCompile = new CorpNamePreCompile();

        int val;
        boolean resint;
        boolean resstr;
        resstr =true;
        val = corpName.length();

        // Names of length 0, 1 or more than 4 are rejected before any lookup. For example, a
        // 5-character name returns false.
        if(val<=1||corpName.length()>4){
            return false;
        }
        else{
            resint = corpNamePreCompile.IsName(PreCompile_Nolist, corpName.substring(0,1));
            resstr = corpNamePreCompile.IsName(PreCompile_Nolist, corpName.substring(0,2));

            // Either prefix passing is enough: "ABC" returns true if IsName accepts "A" or "AB".
            if(resint==false&&resstr==false){
                return false;
            }
            else
                return true;
        }
    }
}
