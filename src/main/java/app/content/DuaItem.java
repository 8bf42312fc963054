/*
 * Immutable holder for a dua's description, Arabic text and translation; all three fields are
 * final and set once. equals and hashCode compare the same three fields, so instances can serve as
 * map keys or set members.
 */
package app.content;

import java.util.Objects;

public final class DuaItem {
    private final String description;
    private final String arabic;
    private final String translation;

    public DuaItem(String keterangan, String doa_arabic, String doa_terjemah) {
        this.description = keterangan;
        this.arabic = doa_arabic;
        this.translation = doa_terjemah;
    }

    public final String getArabic() {
        return arabic;
    }

    public final String getTranslation() {
        return translation;
    }

    public final String getDescription() {
        return description;
    }

    @Override
    public boolean equals(Object obj) {
        // A same reference returns true; a null or non-DuaItem argument fails instanceof and
        // returns false.
        if (this != obj) {
            if (obj instanceof DuaItem) {
                DuaItem duaItem = (DuaItem) obj;
                return Objects.equals(this.description, duaItem.description) && Objects.equals(this.arabic, duaItem.arabic) && Objects.equals(this.translation, duaItem.translation);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i = 0;
        // Example: description "a" with the other fields null gives 97 * 31 = 3007, then 3007 * 31
        // = 93217, plus 0 for the null translation.
        int hashCode = (this.description != null ? this.description.hashCode() : 0) * 31;
        int hashCode2 = (hashCode + (this.arabic != null ? this.arabic.hashCode() : 0)) * 31;
        if (this.translation != null) {
            i = this.translation.hashCode();
        }
        return hashCode2 + i;
    }

    @Override
    public String toString() {
        return "LongDua(keterangan=" + this.description + ", doa_arabic=" + this.arabic + ", doa_terjemah=" + this.translation + ")";
    }
}
