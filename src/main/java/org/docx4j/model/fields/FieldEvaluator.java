package org.docx4j.model.fields;

/**
 * Computes the displayed result of a single field from its {@link FieldInstruction} and the
 * {@link FieldContext} the evaluation depends on.
 */
public interface FieldEvaluator {

    /**
     * Implementations may throw any exception, so callers must be ready for an evaluation to fail.
     */
    String evaluate(FieldInstruction instr, FieldContext ctx) throws Exception;

    /**
     * Whether {@link #evaluate} hands back already-formatted text. Defaults to {@code false}.
     */
    default boolean formatsItself() {
        return false;
    }

    /** The evaluator of a field type: {@code COMPARE} and {@code IF}; null for any other. */
    static FieldEvaluator forName(String name) {
        switch (name) {
            case "COMPARE": return Conditional::compare;
            case "IF": return Conditional::ifField;
            default: return null;
        }
    }
}
