/*
 * Holds one payment row's amount, description, status and invoice link as plain text, each set
 * once by the constructor.
 */
package app.content;

public class PaymentItem {
    private String amount;
    private String description;
    private String status;
    private String invoiceUrl;

    /**
     * Values are kept exactly as given, null included; nothing is parsed, formatted or checked
     * here.
     */
    public PaymentItem(String amount, String description, String status, String invoiceUrl) {
        this.amount = amount;
        this.description = description;
        this.status = status;
        this.invoiceUrl = invoiceUrl;
    }

    public String getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }
}
