#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins the ids of the committed R.java files.

Every resource that a committed R.java names and that src/main/res (or an AAR's res) defines
keeps its committed id; every id of type "id" is declared. attr and anim stay unpinned: attr
must take type slot 0x01 (aapt v1). Run it after adding resources: python3 tools/pins.py
"""
import glob, os, re, sys, xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES = os.path.join(ROOT, 'src/main/res')
PINNED = {'array', 'color', 'dimen', 'drawable', 'id', 'integer', 'layout', 'string',
          'raw', 'style', 'transition', 'xml'}

entries = {}   # (type, name) -> id
for path in sorted(glob.glob(os.path.join(ROOT, 'src/main/java/**/R.java'), recursive=True)):
    kind = None
    for line in open(path, encoding='utf-8'):
        m = re.search(r'static final class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = re.search(r'static (?:final )?int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
        if m and kind in PINNED:
            value = int(m.group(2), 0)
            if value >> 24 != 0x7f:
                continue
            old = entries.setdefault((kind, m.group(1)), value)
            if old != value:
                print(f'pins: {kind}/{m.group(1)} is {old:#x} and {value:#x} ({path})', file=sys.stderr)

defined = set()
dirs = [RES] + glob.glob(os.path.join(ROOT, 'target/aars/main/*/res'))
for res in dirs:
    for sub in os.listdir(res) if os.path.isdir(res) else []:
        kind = sub.split('-')[0]
        for f in glob.glob(os.path.join(res, sub, '*')):
            base = os.path.basename(f)
            if kind != 'values':
                defined.add((kind, base.split('.')[0]))
                continue
            if base == 'public.xml':
                continue
            for el in ET.parse(f).getroot():
                name = el.get('name')
                if not name:
                    continue
                tag = el.tag
                if tag == 'item':
                    tag = el.get('type') or ''
                elif tag in ('string-array', 'integer-array'):
                    tag = 'array'
                defined.add((tag, name.replace('.', '_')))
                if tag == 'style':
                    defined.add(('style_name', name))

styles = {}
for res in dirs:
    for f in glob.glob(os.path.join(res, 'values*', '*.xml')):
        if os.path.basename(f) == 'public.xml':
            continue
        for el in ET.parse(f).getroot():
            if el.tag == 'style' and el.get('name'):
                styles[el.get('name').replace('.', '_')] = el.get('name')

lines = ['<?xml version="1.0" encoding="utf-8"?>',
         '<!-- Written by tools/pins.py: the ids of the committed R.java files. -->',
         '<resources>']
by_id = {}
for (kind, name), value in sorted(entries.items(), key=lambda e: e[1]):
    if kind == 'id':
        lines.append(f'    <item type="id" name="{name}" />')
    elif (kind, name) not in defined:
        continue
    if value in by_id:
        print(f'pins: {value:#x} is {by_id[value]} and {kind}/{name}', file=sys.stderr)
        continue
    by_id[value] = f'{kind}/{name}'
    shown = styles.get(name, name) if kind == 'style' else name
    lines.append(f'    <public type="{kind}" name="{shown}" id="{value:#010x}" />')
lines.append('</resources>')
open(os.path.join(RES, 'values/public.xml'), 'w', encoding='utf-8').write('\n'.join(lines) + '\n')
