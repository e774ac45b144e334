// Stand-in for the live-chat SDK's record field (no registry serves the SDK), under the shrunk
// name the app uses: a record field filled from a pre-chat field.
package Ud;

public class f_2 {
    public final String name;
    public final ue.b_2 source;
    public final boolean findBy;
    public final boolean create;
    public final boolean exactMatch;

    private f_2(a_2 builder, String name, ue.b_2 source) {
        this.name = name;
        this.source = source;
        findBy = builder.findBy;
        create = builder.create;
        exactMatch = builder.exactMatch;
    }

    public static class a_2 {
        private boolean findBy;
        private boolean create;
        private boolean exactMatch;

        public a_2 h(boolean findBy) {
            this.findBy = findBy;
            return this;
        }

        public a_2 i(boolean create) {
            this.create = create;
            return this;
        }

        public a_2 g(boolean exactMatch) {
            this.exactMatch = exactMatch;
            return this;
        }

        public f_2 f(String name, ue.b_2 source) {
            return new f_2(this, name, source);
        }
    }
}
