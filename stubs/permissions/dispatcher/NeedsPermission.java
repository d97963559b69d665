// Stand-in for permissions.dispatcher.NeedsPermission of PermissionsDispatcher (served by no registry
// the build reaches): marks a method that needs permissions. No annotation processor runs; the
// committed *PermissionsDispatcher classes are what check them.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface NeedsPermission {
    String[] value();
}
