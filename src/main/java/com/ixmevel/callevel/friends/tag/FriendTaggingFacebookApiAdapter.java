package com.ixmevel.callevel.friends.tag;

/**
 * Interface allowing friend tagging to make calls using the facebook APIs
 */
public interface FriendTaggingFacebookApiAdapter {}
