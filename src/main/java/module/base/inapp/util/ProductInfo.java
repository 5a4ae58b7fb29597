package module.base.inapp.util;

/**
 * One in-app product as the billing service describes it.
 */
public class ProductInfo {
	public String id;
	public String price;
	public String title;
	public String description;
}
