/*
 * Holds version check fields mapped from JSON keys by setField; keys not listed are ignored, and
 * because fromJson skips empty or null values, those fields keep their defaults.
 */
package content;

/**
 * 빌드 버전 정보
 */
public class VersionInfo extends JsonModel {

    private String versionNo;
    private String content;

    /**
     * Stays 0 unless the response has a non-empty updateFlag.
     */
    private int updateFlag;

    private String os;
    private String osVer;

    private String localUrl;
    private String marketUrl;

    public String getVersionNo() {
        return versionNo;
    }

    public String getContent() {
        return content;
    }

    public int getUpdateFlag() {
        return updateFlag;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    @Override
    protected void setField(String name, String value) {
        // The JSON key is verNo, not versionNo; updateFlag goes through Integer.parseInt, which
        // throws NumberFormatException for a value such as 1.5.
        if (name.equals("verNo"))
            this.versionNo = value;
        else if (name.equals("content"))
            this.content = value;
        else if (name.equals("updateFlag"))
            this.updateFlag = Integer.parseInt(value);
        else if (name.equals("os"))
            this.os = value;
        else if (name.equals("osVer"))
            this.osVer = value;
        else if (name.equals("localUrl"))
            this.localUrl = value;
        else if (name.equals("marketUrl"))
            this.marketUrl = value;
    }
}
