// Stand-in for YouTube's Data API v3, which can't be reached here. It serves the calls the app makes
// (search for channels or for a channel's videos, channels by id) from youtube-data.json, made-up
// channels and videos, in the API's JSON shapes, and the thumbnails as one plain image.
const fs = require('fs');
const http = require('http');

const port = 8091;
const data = JSON.parse(fs.readFileSync(__dirname + '/youtube-data.json', 'utf8'));
const thumb = fs.readFileSync(__dirname + '/thumb.png');
const base = `http://localhost:${port}`;

function snippet(entry, channelTitle) {
  const url = `${base}/thumb/${entry.id}.png`;
  return {
    publishedAt: entry.publishedAt,
    channelId: entry.channelId || entry.id,
    title: entry.title,
    description: entry.description,
    thumbnails: { default: { url }, medium: { url }, high: { url } },
    channelTitle,
  };
}

function channelTitle(id) {
  const channel = data.channels.find(c => c.id === id);
  return channel ? channel.title : '';
}

function search(q) {
  if (q.get('type') === 'channel') {
    const name = (q.get('q') || '').toLowerCase();
    return data.channels.filter(c => c.title.toLowerCase().includes(name)).map(c => ({
      kind: 'youtube#searchResult',
      id: { kind: 'youtube#channel', channelId: c.id },
      snippet: snippet(c, c.title),
    }));
  }
  const videos = data.videos.filter(v => v.channelId === q.get('channelId'));
  if (q.get('order') === 'date') videos.sort((a, b) => b.publishedAt.localeCompare(a.publishedAt));
  return videos.map(v => ({
    kind: 'youtube#searchResult',
    id: { kind: 'youtube#video', videoId: v.id },
    snippet: snippet(v, channelTitle(v.channelId)),
  }));
}

function channels(q) {
  const ids = (q.get('id') || '').split(',');
  return data.channels.filter(c => ids.includes(c.id)).map(c => ({
    kind: 'youtube#channel',
    id: c.id,
    snippet: snippet(c, c.title),
  }));
}

function send(res, status, body) {
  res.writeHead(status, { 'Content-Type': 'application/json; charset=utf-8' });
  res.end(JSON.stringify(body));
}

http.createServer((req, res) => {
  const url = new URL(req.url, base);
  const q = url.searchParams;
  if (url.pathname.startsWith('/thumb/')) {
    res.writeHead(200, { 'Content-Type': 'image/png' });
    return res.end(thumb);
  }
  const route = { '/youtube/v3/search': search, '/youtube/v3/channels': channels }[url.pathname];
  if (!route) return send(res, 404, { error: { code: 404, message: 'Not Found' } });
  if (!q.get('key')) {
    return send(res, 403, { error: { code: 403, message: 'The request is missing a valid API key.' } });
  }
  const max = Math.min(parseInt(q.get('maxResults') || '5', 10), 50);
  const items = route(q);
  send(res, 200, { kind: route === search ? 'youtube#searchListResponse' : 'youtube#channelListResponse', pageInfo: { totalResults: items.length }, items: items.slice(0, max) });
}).listen(port, () => console.log(`YouTube stand-in on ${base}`));
