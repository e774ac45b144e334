// Stand-in for the live-chat SDK's pre-chat text field (no registry serves the SDK), under the
// shrunk name the app uses: what the visitor is asked before the chat, with its first value.
package ue;

public class b_2 {
    public final String label;
    public final String agentLabel;
    public final boolean required;
    public final int maxLength;
    public final String mappedField;
    public String value;

    private b_2(a_2 builder, String label, String agentLabel) {
        this.label = label;
        this.agentLabel = agentLabel;
        required = builder.required;
        maxLength = builder.maxLength;
        mappedField = builder.mappedField;
        value = builder.value;
    }

    public static class a_2 {
        private boolean required;
        private int maxLength;
        private String value;
        private String mappedField;

        public a_2 p(boolean required) {
            this.required = required;
            return this;
        }

        public a_2 n(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public a_2 m(String value) {
            this.value = value;
            return this;
        }

        public a_2 o(String mappedField) {
            this.mappedField = mappedField;
            return this;
        }

        public b_2 l(String label, String agentLabel) {
            return new b_2(this, label, agentLabel);
        }
    }
}
