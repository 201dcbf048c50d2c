/*
 * Holds a list of comment records as plain data objects with public fields, whose getters hand
 * back the stored references unchanged. Comment is a non-static inner class, so each one carries a
 * link to an enclosing Comments object and is built through it.
 */
package com.melnerel.android.hunt.model.retrofit;

import java.io.Serializable;
import java.util.List;

public class Comments implements Serializable {
    public List<Comment> comments;

    public Comments() {
    }

    public Comments(List<Comment> comments) {
        this.comments = comments;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public class Comment implements Serializable {
        public String body;
        public int child_comments_count;
        public String created_at;
        public int id;
        public boolean maker;
        public int parent_comment_id;
        public int post_id;
        public int user_id;
        /**
         * Replies nest as further Comment objects, forming a tree of any depth;
         * child_comments_count is a separate field, and nothing here keeps it equal to this list's
         * size.
         */
        public List<Comment> child_comments;
        public Users.User user;

        public String getBody() {
            return body;
        }

        public int getChild_comments_count() {
            return child_comments_count;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getId() {
            return id;
        }

        public boolean isMaker() {
            return maker;
        }

        public int getParent_comment_id() {
            return parent_comment_id;
        }

        public int getPost_id() {
            return post_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public List<Comment> getChild_comments() {
            return child_comments;
        }

        public Users.User getUser() {
            return user;
        }
    }
}
