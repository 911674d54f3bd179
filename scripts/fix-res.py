#!/usr/bin/env python3
"""Patches copies of AAR res folders (in target/) so that Debian's aapt v1 (API 29) accepts them.

Usage: fix-res.py framework-res.apk RESDIR...
- drops -v30+ folders; inlines @macro/ references and drops <macro>;
- rewrites <id name=x/> to <item type="id" name=x/> and declares every @id/x a library mentions;
- rewrites percent dimens to fraction items;
- in declare-styleables, drops duplicate attrs and format= on android: attrs, and renames android:
  attrs unknown to API 29 to local ones (android_lStar); drops them from styles and XML attributes.
"""
import os, re, subprocess, sys, shutil

fw = sys.argv[1]
dump = subprocess.run(['aapt', 'dump', 'resources', fw], capture_output=True, text=True).stdout
known = set(re.findall(r'android:attr/(\w+)', dump))


def vlevel(d):
    m = re.search(r'-v(\d+)', d)
    return int(m.group(1)) if m else 0


for res in sys.argv[2:]:
    for d in os.listdir(res):
        if vlevel(d) >= 30:
            shutil.rmtree(os.path.join(res, d))
    macros, ids, declared = {}, set(), set()
    files = [os.path.join(r, f) for r, _, fs in os.walk(res) for f in fs if f.endswith('.xml')]
    texts = {f: open(f, encoding='utf-8').read() for f in files}
    for t in texts.values():
        for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', t, re.S):
            macros[m.group(1)] = m.group(2).strip()
        ids.update(re.findall(r'@\+?id/([\w.]+)', t))
        declared.update(re.findall(r'<item [^>]*type="id"[^>]*name="([^"]+)"', t))
        declared.update(re.findall(r'<item [^>]*name="([^"]+)"[^>]*type="id"', t))
        declared.update(re.findall(r'<id name="([^"]+)"', t))

    def unknown_attr(m):
        return m.group(1) not in known

    for f, t in texts.items():
        o = t
        t = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', '', t, flags=re.S)
        for _ in range(3):
            t = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), t)
        t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
        t = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', t)

        def fix_styleable(m):
            body, seen, out = re.sub(r'<!--.*?-->', '', m.group(2), flags=re.S), set(), []
            for a in re.finditer(r'<attr\b[^>]*?(?:/>|>.*?</attr>)', body, re.S):
                s = a.group(0)
                name = re.search(r'name="([^"]+)"', s).group(1)
                if name.startswith('android:'):
                    s = re.sub(r'\s*format="[^"]*"', '', s)
                    if name[8:] not in known:
                        s = s.replace(f'name="{name}"', f'name="android_{name[8:]}" format="float"')
                        name = 'android_' + name[8:]
                if name in seen:
                    continue
                seen.add(name)
                out.append(s)
            return m.group(1) + '\n'.join(out) + m.group(3)
        t = re.sub(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', fix_styleable, t, flags=re.S)
        t = re.sub(r'\s*<item name="android:(\w+)">[^<]*</item>', lambda m: '' if m.group(1) not in known else m.group(0), t)
        t = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: '' if m.group(1) not in known else m.group(0), t)
        if t != o:
            open(f, 'w', encoding='utf-8').write(t)
    missing = sorted(ids - declared)
    if missing:
        os.makedirs(os.path.join(res, 'values'), exist_ok=True)
        with open(os.path.join(res, 'values', 'aapt1_ids.xml'), 'w') as f:
            f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
            f.writelines(f'  <item type="id" name="{i}"/>\n' for i in missing)
            f.write('</resources>\n')
