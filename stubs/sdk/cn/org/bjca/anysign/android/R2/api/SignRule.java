// Stand-in for BJCA AnySign's SignRule: where a signature goes in the document (keyword rule only).
package cn.org.bjca.anysign.android.R2.api;

public class SignRule {

    public enum SignRuleType { TYPE_KEY_WORD }

    final SignRuleType type;
    KWRule kwRule;

    private SignRule(SignRuleType type) {
        this.type = type;
    }

    public static SignRule getInstance(SignRuleType type) {
        return new SignRule(type);
    }

    public void setKWRule(KWRule kwRule) {
        this.kwRule = kwRule;
    }

    public static class KWRule {

        public enum SigAlignMethod { to_right_of_keyword }

        final String keyword;
        final SigAlignMethod align;
        final int offset;
        final int kwIndex;

        /** kwIndex: which occurrence of the keyword (1 = first). */
        public KWRule(String keyword, SigAlignMethod align, int offset, int kwIndex) {
            this.keyword = keyword;
            this.align = align;
            this.offset = offset;
            this.kwIndex = kwIndex;
        }
    }
}
