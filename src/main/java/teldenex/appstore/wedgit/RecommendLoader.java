package teldenex.appstore.wedgit;

/**
 * Focus on the app menu's add/cancel button: the same slide of the hover frame as on the
 * uninstall button.
 */
final class RecommendLoader extends PackageAddedReceiver {
    RecommendLoader(AppMenuDialog dialog) {
        super(dialog);
    }
}
