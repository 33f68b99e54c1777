// Stand-in for the host's block description annotation, with only what the plug-in uses.
package cronapi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface CronapiMetaData {

  enum ObjectType { STRING, OBJECT, MAP }

  String categoryName() default "";
  String[] categoryTags() default {};
  String name() default "";
  String[] nameTags() default {};
  String description() default "";
  String[] params() default {};
  ObjectType[] paramsType() default {};
  ObjectType returnType() default ObjectType.OBJECT;
}
