/*
 * Holds one banner entry: the int values Id, TargetType and ProductId with the LinkUrl and
 * ImagesAddress strings. They are filled through the five-argument constructor or the setters.
 */
package com.ixvivex.bean;

/**
 * Banner属性，data属性数据
 */
public class BannerItemInfo {
	/**
	 * Fields are package-private and capitalised. Setters such as setId assign them without this
	 * because the lower-case parameter names do not shadow them.
	 */
	int Id;
	int TargetType;
	int ProductId;//产品Id
	String LinkUrl;
	String ImagesAddress;//图片路径
	
	
	public BannerItemInfo() {
		
	}
	
	public BannerItemInfo(int id, int targetType, int productId, String linkUrl,
			String imagesAddress) {
		this.Id = id;
		this.TargetType = targetType;
		this.ProductId = productId;
		this.LinkUrl = linkUrl;
		this.ImagesAddress = imagesAddress;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public int getTargetType() {
		return TargetType;
	}

	public void setTargetType(int targetType) {
		TargetType = targetType;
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

	/**
	 * Lists all five fields; null strings print as "null" through string concatenation, so
	 * toString never throws on unset fields.
	 */
	@Override
	public String toString() {
		return "BannerItemInfo [Id=" + Id + ", TargetType=" + TargetType
				+ ", ProductId=" + ProductId + ", LinkUrl=" + LinkUrl
				+ ", ImagesAddress=" + ImagesAddress + "]";
	}
	
	
	
}
