package com.pt365.common.nameutils;

import java.util.HashMap;

/**
 * Surname test of the name recogniser: a piece of a name is a surname when the surname dictionary
 * (LastNameDictionary) holds it.
 */
public class CorpNamePreCompile {

    public boolean IsName(HashMap<String, String> PreCompile_Nolist, String str) {
        return PreCompile_Nolist != null && str != null && PreCompile_Nolist.containsKey(str);
    }
}
