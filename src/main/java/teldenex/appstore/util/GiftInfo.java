package teldenex.appstore.util;

/**
 * A gift of the user centre, as the gift lists give it: whether the user has it (applyed), picture, price in coins
 * (extPrice), stock (number), id (tid), name, price in money (realPrice), whether it is a virtual card ("1") with
 * its card code (virtualCode), and the exchange code.
 */
public final class GiftInfo {
	public int applyed;
	public String img;
	public String extPrice;
	public String number;
	public String tid;
	public String name;
	public String realPrice;
	public String virtual;
	public String virtualCode;
	public String code;
}
