/*
 * Holds a user's total like count, stored under user_leaderboard.
 */
package com.veldatra.cam.net.request;

public class LikePretty {
    private int userLikes;

    public int getUserLikes() {
        return userLikes;
    }

    public void setUserLikes(int userLikes) {
        this.userLikes = userLikes;
    }
}
