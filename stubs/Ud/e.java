// Stand-in for the live-chat SDK's record description (no registry serves the SDK), under the
// shrunk name the app uses: the record (e.g. a lead) that the pre-chat fields fill.
package Ud;

import java.util.ArrayList;
import java.util.List;

public class e {
    public final String name;
    public final String linkField;
    public final boolean showOnCreate;
    public final List<f_2> fields;

    private e(a_2 builder, String name) {
        this.name = name;
        linkField = builder.linkField;
        showOnCreate = builder.showOnCreate;
        fields = builder.fields;
    }

    public static class a_2 {
        private boolean showOnCreate;
        private String linkField;
        private final List<f_2> fields = new ArrayList<>();

        public a_2 j(boolean showOnCreate) {
            this.showOnCreate = showOnCreate;
            return this;
        }

        public a_2 i(String linkField) {
            this.linkField = linkField;
            return this;
        }

        public a_2 g(f_2 field) {
            fields.add(field);
            return this;
        }

        public e h(String name) {
            return new e(this, name);
        }
    }
}
