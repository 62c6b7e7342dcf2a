#!/usr/bin/env python3
"""Replacement for the two servers the app talks to, which can't be had here; one process on
127.0.0.1:8765 (python3 stubs/server.py [tracks.json], or STUB_TRACKS=path).

- The app's config server: GET /key.json gives [{"soundcloud": <the key in key.txt>}].
- The track API (api.soundcloud.com), reached through the JVM's proxy settings:
  GET http://api.soundcloud.com/tracks.json?client_id=&q=|genres=&offset=&limit= searches
  tracks.json (q: every word in the title, any case; genres: the track's genre);
  CONNECT api.soundcloud.com:443, then TLS with the certificate of make-tls.sh, then
  GET /tracks/<id>/stream?client_id= gives a silent MP3 as long as the track.
  A wrong client_id gets 401, an unknown track 404.
- GET /artwork/<id>.png, where the tracks' artwork_url points, gives a placeholder image.
"""
import json
import os
import signal
import ssl
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
TRACKS = sys.argv[1] if len(sys.argv) > 1 else os.environ.get('STUB_TRACKS', os.path.join(HERE, 'tracks.json'))
TLS = os.path.join(HERE, '..', 'target', 'tls')
# One silent MPEG-1 Layer III frame (32 kbit/s, 32 kHz, mono): 144 bytes, 36 ms of sound
FRAME = bytes([0xFF, 0xFB, 0x18, 0xC4]) + bytes(140)


def read(name, mode='r'):
    with open(os.path.join(HERE, name), mode) as f:
        return f.read()


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def answer(self, status, kind=None, body=b''):
        self.send_response(status)
        if kind:
            self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_CONNECT(self):
        self.send_response(200)
        self.end_headers()
        context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        context.load_cert_chain(os.path.join(TLS, 'cert.pem'), os.path.join(TLS, 'key.pem'))
        Handler(context.wrap_socket(self.connection, server_side=True), self.client_address, self.server)
        self.close_connection = True

    def do_GET(self):
        url = urlsplit(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        key = read('key.txt').strip()
        if url.path == '/key.json':
            return self.answer(200, 'application/json', json.dumps([{'soundcloud': key}]).encode())
        if url.path.startswith('/artwork/'):
            return self.answer(200, 'image/png', read('artwork.png', 'rb'))
        if not url.path.startswith('/tracks'):
            return self.answer(404)
        if query.get('client_id') != key:
            return self.answer(401)
        with open(TRACKS) as f:
            tracks = json.load(f)
        if url.path == '/tracks.json':
            words = query.get('q', '').lower().split()
            genre = query.get('genres', '').lower()
            found = [t for t in tracks if all(w in t['title'].lower() for w in words)
                     and (not genre or t['genre'].lower() == genre)]
            offset = int(query.get('offset', 0))
            found = found[offset:offset + int(query.get('limit', 50))]
            return self.answer(200, 'application/json', json.dumps(found).encode())
        parts = url.path.split('/')  # '', 'tracks', id, 'stream'
        track = next((t for t in tracks if len(parts) == 4 and parts[3] == 'stream' and str(t['id']) == parts[2]), None)
        if track is None:
            return self.answer(404)
        self.answer(200, 'audio/mpeg', FRAME * -(-track['duration'] // 36))


if __name__ == '__main__':
    signal.signal(signal.SIGTERM, lambda *_: sys.exit(0))  # how Maven stops it when done
    ThreadingHTTPServer(('127.0.0.1', 8765), Handler).serve_forever()
