/*
 * Holds a list of vote records as plain data; Vote is a non-static inner class, tied to an
 * enclosing Votes instance.
 */
package com.melnerel.android.hunt.model.retrofit;

import java.io.Serializable;
import java.util.List;

public class Votes implements Serializable {
    public List<Vote> votes;

    public Votes() {
    }

    public Votes(List<Vote> votes) {
        this.votes = votes;
    }

    public List<Vote> getVotes() {
        return votes;
    }

    public void setVotes(List<Vote> votes) {
        this.votes = votes;
    }

    public class Vote implements Serializable {
        public Vote vote;
        public String created_at;
        public int id;
        /**
         * A Vote stores both bare ids and the full post and user objects; nothing here keeps
         * post_id equal to the post's id, or user_id equal to the user's id.
         */
        public int post_id;
        public int user_id;
        public Posts.Post post;
        public Users.User user;

        public String getCreated_at() {
            return created_at;
        }

        public int getId() {
            return id;
        }

        public int getPost_id() {
            return post_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public Posts.Post getPost() {
            return post;
        }

        public Users.User getUser() {
            return user;
        }
    }
}
