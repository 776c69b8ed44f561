package com.pt365.activity.crypto;

import java.util.Map;

/**
 * The outcome of an Alipay payment as the pay screens read it: resultStatus ("9000" paid,
 * "8000" being confirmed, anything else not paid), result and memo. It comes either as the
 * map that PayTask.payV2 answers or as the one string that PayTask.pay answers
 * ({@code resultStatus={..};result={..};memo={..}}). The screens call the pairs
 * getStatus/getResultStatus, getMessage/getMemo and parse/parseResult; each pair reads the same.
 */
public class PayResult {

    private Map<String, String> rawMap;
    private String rawString;
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        this.rawMap = rawResult;
        parse();
    }

    public PayResult(String rawResult) {
        this.rawString = rawResult;
        parse();
    }

    /** Reads resultStatus, result and memo from what the SDK answered; a missing part stays null. */
    public void parse() {
        if (rawMap != null) {
            resultStatus = rawMap.get("resultStatus");
            result = rawMap.get("result");
            memo = rawMap.get("memo");
        } else if (rawString != null) {
            for (String part : rawString.split(";")) {
                int eq = part.indexOf('=');
                if (eq < 0) {
                    continue;
                }
                String key = part.substring(0, eq).trim();
                String value = part.substring(eq + 1).trim();
                if (value.startsWith("{") && value.endsWith("}")) {
                    value = value.substring(1, value.length() - 1);
                }
                if ("resultStatus".equals(key)) {
                    resultStatus = value;
                } else if ("result".equals(key)) {
                    result = value;
                } else if ("memo".equals(key)) {
                    memo = value;
                }
            }
        }
    }

    public void parseResult() {
        parse();
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    public String getMessage() {
        return memo;
    }

}
