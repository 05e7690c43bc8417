/*
 * Merges FieldBinding-annotated fields from two arrays by binding name, with the first array
 * winning on a shared name, and returns them with FieldMarker fields placed ahead of the rest.
 */
package com.dorrato.lib.core.util;

import com.garvetor.annotation.FieldBinding;
import com.garvetor.annotation.FieldMarker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AnnotatedFieldCollector
{
  public static List<Field> collectAnnotatedFields(Field[] firstFields, Field[] secondFields)
  {
    // Keeps first-seen order; a name repeated within the first array takes the later field but
    // keeps its slot.
    Map<String, Field> fieldsByName = new LinkedHashMap<>();
    for (Field field : firstFields)
    {
      if (field.isAnnotationPresent(FieldBinding.class))
        fieldsByName.put(field.getAnnotation(FieldBinding.class).name(), field);
    }
    // fields of the second array only fill in names that are not taken yet
    for (Field field : secondFields)
    {
      if (field.isAnnotationPresent(FieldBinding.class))
      {
        FieldBinding binding = field.getAnnotation(FieldBinding.class);
        if (!fieldsByName.containsKey(binding.name()))
          fieldsByName.put(binding.name(), field);
      }
    }
    List<Field> fields = new ArrayList<>();
    for (String name : fieldsByName.keySet())
    {
      // Each marked field is inserted at index 0, so marked ones come out reversed: a (marked), b,
      // c (marked) gives c, a, b.
      Field field = fieldsByName.get(name);
      // marked fields are moved to the front of the list
      if (field.isAnnotationPresent(FieldMarker.class))
        fields.add(0, field);
      else
        fields.add(field);
    }
    return fields;
  }
}
