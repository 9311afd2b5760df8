package app.data.entity;

/**
 * Entries of the wrong-word dialog (DialogWrong2) opened from a test report: a wrongly read
 * character (Word) or word (Term), made from its grid entry with that entry's evaluation result.
 */
public class WrongEntity {

    /** A wrongly read character; info is its result. */
    public static class Word extends Lesson.Word {
        public Word(GridEntity entity) {
            super(entity);
        }
    }

    /** A word with at least one wrongly read character; info holds one result per character. */
    public static class Term extends Lesson.Term {
        public Term(GridEntity entity) {
            super(entity);
        }
    }
}
