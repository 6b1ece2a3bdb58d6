/*
 * Stand-in for the social SDK's InviteFriend: one friend to invite.
 */
package com.facebook.efun;

public class InviteFriend {

    private String id;
    private String name;
    private InviteFriendPicture inviteFriendPicture;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public void setInviteFriendPicture(InviteFriendPicture inviteFriendPicture) { this.inviteFriendPicture = inviteFriendPicture; }
}
