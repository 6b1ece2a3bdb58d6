/*
 * Stand-in for the social SDK's InviteFriendPicture: the picture of a friend to invite.
 */
package com.facebook.efun;

public class InviteFriendPicture {

    private int height;
    private int width;
    private String url;
    private boolean is_silhouette;

    public void setHeight(int height) { this.height = height; }
    public void setWidth(int width) { this.width = width; }
    public void setUrl(String url) { this.url = url; }
    public void setIs_silhouette(boolean is_silhouette) { this.is_silhouette = is_silhouette; }
}
