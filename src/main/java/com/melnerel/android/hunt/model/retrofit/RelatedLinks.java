/*
 * Holds related link records as plain data objects that Posts.Post refers to. The wrapper can be
 * built empty or around an existing list, which it keeps by reference rather than copying.
 */
package com.melnerel.android.hunt.model.retrofit;

import java.io.Serializable;
import java.util.List;

public class RelatedLinks implements Serializable {
    public List<RelatedLink> relatedLinks;

    public RelatedLinks() {
    }

    public RelatedLinks(List<RelatedLink> relatedLinks) {
        this.relatedLinks = relatedLinks;
    }

    public List<RelatedLink> getRelatedLinks() {
        return relatedLinks;
    }

    public void setRelatedLinks(List<RelatedLink> relatedLinks) {
        this.relatedLinks = relatedLinks;
    }

    /**
     * Non-static inner class, so each RelatedLink holds a reference to an enclosing RelatedLinks
     * and must be created through one; post_id and user_id are bare ids, not object links.
     */
    public class RelatedLink implements Serializable {
        public int id;
        public String domain;
        public String favicon;
        public String title;
        public String url;
        public int post_id;
        public int user_id;

        public int getId() {
            return id;
        }

        public String getDomain() {
            return domain;
        }

        public String getFavicon() {
            return favicon;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public int getPost_id() {
            return post_id;
        }

        public int getUser_id() {
            return user_id;
        }
    }
}
