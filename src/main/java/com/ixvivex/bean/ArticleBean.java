/*
 * Holder for article_id, article_name, article_TargetType, ProductId, LinkUrl, ImagesAddress and a
 * Drawable. Accessors only store and return values.
 */
package com.ixvivex.bean;

import android.graphics.drawable.Drawable;

public class ArticleBean {
    private int article_id;
    private String article_name;

    /**
     * Accessor names drop the underscore, getArticleId for article_id and getArticleName for
     * article_name, while article_TargetType keeps its underscore in getArticle_TargetType.
     */
    public int getArticleId() {
        return article_id;
    }

    public void setArticleId(int articleId) {
        this.article_id = articleId;
    }

    public String getArticleName() {
        return article_name;
    }

    public void setArticleName(String articleName) {
        this.article_name = articleName;
    }

    /**
     * A String here, whereas BannerItemInfo keeps TargetType as an int, so values cannot be
     * assigned across without conversion.
     */
    private String article_TargetType;

    public String getArticle_TargetType() {
        return article_TargetType;
    }

    public void setArticle_TargetType(String article_TargetType) {
        this.article_TargetType = article_TargetType;
    }

    public int getProductId() {
        return ProductId;
    }

    public void setProductId(int productId) {
        ProductId = productId;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        LinkUrl = linkUrl;
    }

    public String getImagesAddress() {
        return ImagesAddress;
    }

    public void setImagesAddress(String imagesAddress) {
        ImagesAddress = imagesAddress;
    }

    private int ProductId;
    private String LinkUrl;
    //图片路径
    private String ImagesAddress;
    public Drawable getDrawableImage() {
        return drawableImage;
    }

    public void setDrawableImage(Drawable drawableImage) {
        this.drawableImage = drawableImage;
    }

    /**
     * Holds a Drawable in memory alongside ImagesAddress; nothing in this class loads one from the
     * other or keeps them in step.
     */
    private Drawable drawableImage;
}
