/*
 * Holds a list of post records, each a plain data object with public fields, whose getters return
 * the stored values and references without copying. Post is a non-static inner class, so each
 * instance is tied to an enclosing Posts object, which Java serialization writes along with it. A
 * Post gathers comments, install links, makers, related links, votes and related posts; those
 * types point back to Posts.Post, which gives cyclic graphs.
 */
package com.melnerel.android.hunt.model.retrofit;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Posts implements Serializable {
    public List<Post> posts;

    public Posts() {
    }

    public Posts(List<Post> posts) {
        this.posts = posts;
    }

    public List<Post> getPosts() {
        return posts;
    }

    public void setPosts(List<Post> posts) {
        this.posts = posts;
    }

    /**
     * A null list counts the same as a zero-size one; e.g. new Posts() with no list gives true,
     * and a list of one Post gives false.
     */
    public boolean isEmpty() {
        return getPosts() == null || getPosts().size() == 0;
    }

    public class Post implements Serializable {
        /**
         * Another Post of the same type nested inside this one; nothing here ties it to the other
         * fields.
         */
        public Post post;
        /**
         * Counters such as this and votes_count are stored apart from the comments and votes
         * lists, and no code here keeps them equal to those lists' sizes.
         */
        public int comments_count;
        public String created_at;
        public String day;
        public String discussion_url;
        public int id;
        public String name;
        public String redirect_url;
        public String tagline;
        public int votes_count;
        public Map<String, Boolean> current_user;
        public Map<String, String> screenshot_url;
        public Users.User user;
        public List<Comments.Comment> comments;
        public List<InstallLinks.InstallLink> install_links;
        public List<Users.User> makers;
        public List<Post> related_posts;
        public List<RelatedLinks.RelatedLink> related_links;
        public List<Votes.Vote> votes;

        public Post getPost() {
            return post;
        }

        public int getComments_count() {
            return comments_count;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getDay() {
            return day;
        }

        public String getDiscussion_url() {
            return discussion_url;
        }

        public Map<String, Boolean> getCurrent_user() {
            return current_user;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getRedirect_url() {
            return redirect_url;
        }

        public Map<String, String> getScreenshot_url() {
            return screenshot_url;
        }

        public String getTagline() {
            return tagline;
        }

        public int getVotes_count() {
            return votes_count;
        }

        public List<Comments.Comment> getComments() {
            return comments;
        }

        public List<InstallLinks.InstallLink> getInstall_links() {
            return install_links;
        }

        public List<Users.User> getMakers() {
            return makers;
        }

        public List<RelatedLinks.RelatedLink> getRelated_links() {
            return related_links;
        }

        public List<Post> getRelated_posts() {
            return related_posts;
        }

        public Users.User getUser() {
            return user;
        }

        public List<Votes.Vote> getVotes() {
            return votes;
        }
    }
}
