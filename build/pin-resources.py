#!/usr/bin/env python3
"""Pins the resources that res/ defines to the ids R.java gives them, for aapt.

Usage: pin-resources.py R.java RES_DIR OUT_DIR
Writes OUT_DIR/values/public.xml (a public entry for each resource res/ defines that R.java names)
and OUT_DIR/values/ids.xml (every R.id name).
"""
import os
import re
import sys
import xml.etree.ElementTree as ET

r_java, res, out = sys.argv[1:4]

ids = {}
kind = None
for line in open(r_java, encoding="utf-8"):
    m = re.match(r"\s*public static final class (\w+)", line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r"\s*public static final int (\w+)=(0x7f[0-9a-f]{6});", line)
    if m and kind != "styleable":
        ids.setdefault(kind, {})[m.group(1)] = m.group(2)

defined = set()
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "attr": "attr"}
for folder in sorted(os.listdir(res)):
    kind = folder.split("-")[0]
    path = os.path.join(res, folder)
    for name in sorted(os.listdir(path)):
        if kind != "values":
            defined.add((kind, name.split(".")[0]))
            continue
        for el in ET.parse(os.path.join(path, name)).getroot().iter():
            tag = el.tag if el.tag != "item" else el.get("type")
            if tag in VALUE_TAGS and el.get("name") and not el.get("name").startswith("android:"):
                defined.add((VALUE_TAGS[tag], el.get("name")))

os.makedirs(os.path.join(out, "values"), exist_ok=True)
with open(os.path.join(out, "values", "public.xml"), "w", encoding="utf-8") as f:
    f.write("<resources>\n")
    for kind, name in sorted(defined):
        rid = ids.get(kind, {}).get(name.replace(".", "_"))
        if rid:
            f.write('  <public type="%s" name="%s" id="%s"/>\n' % (kind, name, rid))
    for name, rid in sorted(ids.get("id", {}).items()):
        f.write('  <public type="id" name="%s" id="%s"/>\n' % (name, rid))
    f.write("</resources>\n")
with open(os.path.join(out, "values", "ids.xml"), "w", encoding="utf-8") as f:
    f.write("<resources>\n")
    for name in sorted(ids.get("id", {})):
        f.write('  <item type="id" name="%s"/>\n' % name)
    f.write("</resources>\n")
