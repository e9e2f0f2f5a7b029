package com.ixmevel.callevel.ad.targetAttrs;

public class ABTestBucketAttr implements TargetAttribute {
    private final String bucket;

    public ABTestBucketAttr(long user_id) {
        bucket = computeBucketForId(user_id);
    }

    // Maps the last two digits of the id to one of 20 letter buckets starting at 'A'
    private String computeBucketForId(long user_id) {
        // For example, id 1234 gives 34, and 34 / 5 = 6, so the bucket is 'G'. Ids ending 00–04
        // give 'A', and 95–99 give 'T'.
        long id = user_id % 100;
        id = id / 5;
        char c = (char) (id+65L);
        char[] chars = {c};
        return new String(chars);
    }

    public String getKey() {
        return "user-group";
    }

    public String getValue() {
        return bucket;
    }
}
